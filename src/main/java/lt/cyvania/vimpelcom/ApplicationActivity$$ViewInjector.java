/*
 * Binds ApplicationActivity's eight annotated view fields for ButterKnife. inject looks up each id
 * in the source as a required view, then casts it to the field's type, naming the field in the
 * error text. reset sets the same fields back to null.
 */
package lt.cyvania.vimpelcom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ApplicationActivity$$ViewInjector<T extends ApplicationActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds the view by id and casts it; the string names the field so a failed
   * lookup or cast reports which field broke.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivDownload, "field 'ivDownload'");
    target.ivDownload = finder.castView(view, R.id.ivDownload, "field 'ivDownload'");
    view = finder.findRequiredView(source, R.id.ivFeatureGraphic, "field 'ivFeatureGraphic'");
    target.ivFeatureGraphic = finder.castView(view, R.id.ivFeatureGraphic, "field 'ivFeatureGraphic'");
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvDeveloper, "field 'tvDeveloper'");
    target.tvDeveloper = finder.castView(view, R.id.tvDeveloper, "field 'tvDeveloper'");
    view = finder.findRequiredView(source, R.id.tvApplicationDescription, "field 'tvApplicationDescription'");
    target.tvApplicationDescription = finder.castView(view, R.id.tvApplicationDescription, "field 'tvApplicationDescription'");
    view = finder.findRequiredView(source, R.id.llScreenshotsParent, "field 'llScreenshotsParent'");
    target.llScreenshotsParent = finder.castView(view, R.id.llScreenshotsParent, "field 'llScreenshotsParent'");
    view = finder.findRequiredView(source, R.id.llScreenshotsContainer, "field 'llScreenshotsContainer'");
    target.llScreenshotsContainer = finder.castView(view, R.id.llScreenshotsContainer, "field 'llScreenshotsContainer'");
  }

  /**
   * Clears every field that inject set, so the activity no longer holds the views after reset.
   */
  @Override public void reset(T target) {
    target.ivDownload = null;
    target.ivFeatureGraphic = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvDeveloper = null;
    target.tvApplicationDescription = null;
    target.llScreenshotsParent = null;
    target.llScreenshotsContainer = null;
  }
}
