/*
 * Looks up views by id under one root, either a View subtree or a Window, and attaches listeners,
 * text and images to them. Each constructor picks one FindWrapper implementation, and every helper
 * goes through find, which casts the result to whatever View type the caller expects. The Runnable
 * overloads wrap the Runnable in a listener that ignores the event's arguments and hand it to the
 * listener overloads. Text resources are resolved through the wrapper's Resources.
 */
package com.zennovan.betterone.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewFinder {

    private final FindWrapper wrapper;

    public ViewFinder(Activity activity) {
        // Delegates to the Window form, so ids are searched across the activity's whole window
        // rather than one subtree.
        this(activity.getWindow());
    }

    public ViewFinder(View view) {
        wrapper = new ViewWrapper(view);
    }

    public ViewFinder(Window window) {
        wrapper = new WindowWrapper(window);
    }

    public CompoundButton compoundButton(int id) {
        return find(id);
    }

    public <V extends View> V find(final int id) {
        // The unchecked cast lets callers assign the result to any View subtype, and a mismatch
        // fails with ClassCastException where the result is assigned. An absent id yields null, so
        // the helpers that call methods on the result need the id to exist.
        return (V) wrapper.findViewById(id);
    }

    public ImageView imageView(int id) {
        return find(id);
    }

    public CompoundButton onCheck(int id,
                                  final CompoundButton.OnCheckedChangeListener onCheckedChange) {
        CompoundButton compoundButton = find(id);
        compoundButton.setOnCheckedChangeListener(onCheckedChange);
        return compoundButton;
    }

    public CompoundButton onCheck(int id, final Runnable onCheckedChange) {
        // The adapter drops the button and its checked state, so the Runnable must read the state
        // itself if it needs it.
        return onCheck(id, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckedChange.run();
            }
        });
    }

    /**
     * One listener instance is attached to every id, and its buttonView argument tells the buttons
     * apart; an empty ids array attaches nothing.
     */
    public void onCheck(CompoundButton.OnCheckedChangeListener onCheckedChange, int... ids) {
        for (int id : ids) {
            compoundButton(id).setOnCheckedChangeListener(onCheckedChange);
        }
    }

    public void onCheck(final Runnable onCheckedChange, int... ids) {
        onCheck(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckedChange.run();
            }
        }, ids);
    }

    public View onClick(int id, View.OnClickListener onClick) {
        View view = find(id);
        view.setOnClickListener(onClick);
        return view;
    }

    public View onClick(int id, Runnable onClick) {
        // The lambda discards the clicked view and only runs the Runnable.
        return onClick(id, view -> onClick.run());
    }

    public void onClick(View.OnClickListener onClick, int... ids) {
        for (int id : ids) {
            View view = find(id);
            view.setOnClickListener(onClick);
        }
    }

    public void onClick(final Runnable onClick, int... ids) {
        onClick(view -> onClick.run(), ids);
    }

    public ImageView setDrawable(int id, int drawableId) {
        ImageView imageView = imageView(id);
        // The drawable is resolved with the ImageView's own Resources, unlike setText(int, int),
        // which uses the wrapper's.
        Drawable drawable = imageView.getResources().getDrawable(drawableId);
        imageView.setImageDrawable(drawable);
        return imageView;

    }

    public TextView setText(int id, int textResId) {
        // The resource id is turned into a string first, then handled by the CharSequence
        // overload.
        return setText(id, wrapper.getResources().getString(textResId));
    }

    public TextView setText(int id, CharSequence value) {
        TextView textView = find(id);
        textView.setText(value);
        return textView;
    }

    public TextView textView(int id) {
        return find(id);
    }

    /**
     * Common lookup surface for both roots, so the helpers above never check which constructor was
     * used.
     */
    private interface FindWrapper {

        View findViewById(int id);

        Resources getResources();
    }

    private static class ViewWrapper implements FindWrapper {

        private final View view;

        ViewWrapper(View view) {
            this.view = view;
        }

        @Override
        public View findViewById(int id) {
            return view.findViewById(id);
        }

        @Override
        public Resources getResources() {
            return view.getResources();
        }

    }

    private static class WindowWrapper implements FindWrapper {

        private final Window window;

        WindowWrapper(Window window) {
            this.window = window;
        }

        @Override
        public View findViewById(int id) {
            return window.findViewById(id);
        }

        @Override
        public Resources getResources() {
            // Window exposes no Resources directly, so they come from its Context.
            return window.getContext().getResources();
        }

    }
}
