/*
 * Binds each annotated MainActivity field to the view with its layout id. inject looks each id up
 * in the source, fails through findRequiredView if the view is absent, casts it to the field's
 * type and assigns it. reset sets the same fields back to null. The ids and field names must match
 * the @InjectView annotations in MainActivity, and inject must run after the layout is inflated.
 */
package lt.cyvania.vimpelcom;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import lt.cyvania.vimpelcom.MainActivityHelper.MainCategoriesList;
import lt.cyvania.vimpelcom.MainActivityHelper.PackagesList;

/**
 * The binder is generic over MainActivity subclasses, and it can write the package-private fields
 * because it is in the same package.
 */
public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llMainCategoriesParent, "field 'llCategoriesParent'");
    target.llCategoriesParent = finder.castView(view, R.id.llMainCategoriesParent, "field 'llCategoriesParent'");
    view = finder.findRequiredView(source, R.id.ContentTiles, "field 'vContentTiles'");
    target.vContentTiles = finder.castView(view, R.id.ContentTiles, "field 'vContentTiles'");
    view = finder.findRequiredView(source, R.id.MainCategoriesList, "field 'mainCategoriesList'");
    target.mainCategoriesList = finder.castView(view, R.id.MainCategoriesList, "field 'mainCategoriesList'");
    view = finder.findRequiredView(source, R.id.llMainBanners, "field 'llBannersContainer'");
    target.llBannersContainer = finder.castView(view, R.id.llMainBanners, "field 'llBannersContainer'");
    view = finder.findRequiredView(source, R.id.llMainBannersParent, "field 'llMainBannersParent'");
    target.llMainBannersParent = finder.castView(view, R.id.llMainBannersParent, "field 'llMainBannersParent'");
    view = finder.findRequiredView(source, R.id.llBottomBanners, "field 'llBottomBanners'");
    target.llBottomBanners = finder.castView(view, R.id.llBottomBanners, "field 'llBottomBanners'");
    view = finder.findRequiredView(source, R.id.llMainPackagesParent, "field 'llPackagesParent'");
    target.llPackagesParent = finder.castView(view, R.id.llMainPackagesParent, "field 'llPackagesParent'");
    view = finder.findRequiredView(source, R.id.packageList, "field 'packageList'");
    target.packageList = finder.castView(view, R.id.packageList, "field 'packageList'");
    view = finder.findRequiredView(source, R.id.llBottomBannersContainer, "field 'llBottomBannersContainer'");
    target.llBottomBannersContainer = finder.castView(view, R.id.llBottomBannersContainer, "field 'llBottomBannersContainer'");
  }

  /**
   * Clears every reference set by inject, so the activity no longer holds the views it bound.
   */
  @Override public void reset(T target) {
    target.llCategoriesParent = null;
    target.vContentTiles = null;
    target.mainCategoriesList = null;
    target.llBannersContainer = null;
    target.llMainBannersParent = null;
    target.llBottomBanners = null;
    target.llPackagesParent = null;
    target.packageList = null;
    target.llBottomBannersContainer = null;
  }
}
