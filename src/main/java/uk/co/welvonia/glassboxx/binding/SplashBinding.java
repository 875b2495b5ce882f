/*
 * Gives typed access to the splash screen's bottom text and image under a ConstraintLayout root,
 * which is also exposed as constraintLayoutBackground. The one-argument inflate forwards a null
 * parent and does not attach. The three-argument form builds activity_splash, optionally adds it
 * to the parent, and passes the root to bind. bind checks both ids in order and throws, naming the
 * first one that is absent.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

public final class SplashBinding {

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final ConstraintLayout constraintLayoutBackground;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageView;

    @NonNull
    private final ConstraintLayout rootView;

    private SplashBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView bottomText, @NonNull ConstraintLayout container, @NonNull androidx.appcompat.widget.AppCompatImageView imageView
    ) {
        this.rootView = rootView;
        this.bottomText = bottomText;
        // Receives the root itself, cast in bind as container.
        this.constraintLayoutBackground = container;
        this.imageView = imageView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.bottomText;

            TextView bottomText = (TextView) rootView.findViewById(id);
            if (bottomText == null) {
                break missingId;
            }

            // Cast rather than looked up: a root that is not a ConstraintLayout throws
            // ClassCastException here, before the image lookup.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.imageView;

            androidx.appcompat.widget.AppCompatImageView imageView = rootView.findViewById(id);
            if (imageView != null) {
                return new SplashBinding((ConstraintLayout) rootView, bottomText, container, imageView);
            }
        }
        // id still holds whichever lookup failed, so the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false skips addView, so this form needs no container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
