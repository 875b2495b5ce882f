/*
 * Abstract base for bindings that show a Catalog on one button; subclasses keep the value in the
 * protected catalog field through setCatalog and render it when bindings run.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import org.readium.r2.domain.model.Catalog;

public abstract class CatalogBaseBinding extends ViewDataBinding {
    public final Button button;
    protected Catalog catalog;

    protected CatalogBaseBinding(Object bindingComponent, View root, int localFieldCount, Button button) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
    }

    public abstract void setCatalog(Catalog catalog);

}
