/*
 * Abstract data-binding base that holds the card, image and title views a subclass casts from its
 * mapped bindings; the constructor forwards the component and local field count to ViewDataBinding
 * and stores the three views as given.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardBaseBinding extends ViewDataBinding {
    public final CardView cardView;
    public final ImageView imageView;
    public final TextView titleView;

    protected CardBaseBinding(Object bindingComponent, View root, int localFieldCount, CardView cardView, ImageView imageView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.imageView = imageView;
        this.titleView = titleView;
    }
}
