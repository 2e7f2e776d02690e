/*
 * Binds PackageActivity's two header image fields: inject finds each view by id, fails with the
 * field's name if it is missing, and casts it to the field's type; reset sets both fields back to
 * null.
 */
package lt.cyvania.vimpelcom;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class PackageActivity$$ViewInjector<T extends PackageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivFeatureGraphic, "field 'ivFeatureGraphic'");
    target.ivFeatureGraphic = finder.castView(view, R.id.ivFeatureGraphic, "field 'ivFeatureGraphic'");
    view = finder.findRequiredView(source, R.id.ivCenterImg, "field 'ivCenterImg'");
    target.ivCenterImg = finder.castView(view, R.id.ivCenterImg, "field 'ivCenterImg'");
  }

  @Override public void reset(T target) {
    target.ivFeatureGraphic = null;
    target.ivCenterImg = null;
  }
}
