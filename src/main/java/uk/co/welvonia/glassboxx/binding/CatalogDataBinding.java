/*
 * Abstract data binding for a catalog item view that exposes a cover image, a title, a subtitle,
 * an action button and a progress bar, with a publication and a catalog view model as bound
 * variables.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import org.readium.r2.catalogs.CatalogViewModel;
import org.readium.r2.shared.publication.Publication;

public abstract class CatalogDataBinding extends ViewDataBinding {
  /**
   * The concrete subclass stores these through the two abstract setters below.
   */
  protected Publication mPublication;

  protected CatalogViewModel mViewModel;

  public final ImageView coverImage;

  public final TextView titleView;

  public final Button actionButton;

  public final ProgressBar progressBar;

  public final TextView subtitleView;

  protected CatalogDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, TextView titleView, Button actionButton, ProgressBar progressBar,
      TextView subtitleView) {
    // The three leading arguments are forwarded unchanged to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.subtitleView = subtitleView;
  }

  public abstract void setPublication(Publication publication);

  public abstract void setViewModel(CatalogViewModel viewModel);
}
