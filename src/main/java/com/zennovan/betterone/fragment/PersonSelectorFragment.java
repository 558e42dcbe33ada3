/*
 * Shows a dialog for choosing one person from the list kept by PersonRequestHelper and returns the
 * choice through a PersonSelectorListener. showDialog reuses one static instance and wraps the
 * caller's listener, so the caller's onDismiss fires only when no person was confirmed.
 * onCreateView binds the layout, limits the scroll view to just over half the screen, builds the
 * grid, then loads the person whose id is in App.captureSelection. If that person is not found, it
 * falls back to the user's own person. Tapping a cell changes the selection, and OK passes
 * selectedPerson to the listener and dismisses.
 */
package com.zennovan.betterone.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.PersonRequestHelper;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.interfaces.PersonCallback;
import com.zennovan.betterone.interfaces.PersonSelectorListener;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.ExpandableHeightGridViewDialog;
import com.zennovan.betterone.views.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.RetrofitError;

public class PersonSelectorFragment extends DialogFragment {

    /**
     * Created on the first showDialog call and returned by every later one.
     */
    private static PersonSelectorFragment dialog;
    private PersonSelectorListener listener = null;
    /**
     * Reset by each showDialog and set by the wrapper's setPerson, so the wrapper's onDismiss can
     * tell a confirmed choice from a cancel.
     */
    private static boolean personSelected = false;
    private PersonGridAdapter adapter;
    /**
     * Null until a load, the default fallback or a grid tap sets it.
     */
    Person selectedPerson;

    @Bind(R.id.listView)
    ExpandableHeightGridViewDialog mListView;
    @Bind(R.id.lin_ok)
    TextView linOk;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    public static PersonSelectorFragment showDialog(FragmentActivity activity, final PersonSelectorListener personSelectorListener) {
        if (dialog == null) {
            dialog = new PersonSelectorFragment();
        }
        personSelected = false;
        // Example: OK calls the wrapper's setPerson, which sets personSelected and forwards the
        // person; dismiss then triggers onDismiss, which the wrapper swallows. A back-press
        // dismissal leaves personSelected false, so the caller's onDismiss runs.
        dialog.setListener(new PersonSelectorListener() {
            @Override
            public void setPerson(Person p) {
                personSelected = true;
                personSelectorListener.setPerson(p);
            }

            @Override
            public void onDismiss() {
                if (!personSelected) {
                    personSelectorListener.onDismiss();
                }
            }
        });
        // Skips show if already added, so repeated calls only swap the listener instead of
        // adding the fragment twice; the add runs at once so that a second quick call sees it.
        if (!dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), "");
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        return dialog;
    }

    public void setListener(PersonSelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog receives its content view. The
        // transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_user, container, false);
        ButterKnife.bind(this, v);
        setStyle(R.style.person_selector_dialog, R.style.person_selector_dialog);
        builtListView();
        ScrollView scrollView = (ScrollView) v.findViewById(R.id.scroll_view);
        // Example: a screen height of 1920 gives (int)(1920 × 0.525) = 1008 for the scroll view.
        int maxheight = (int) ((Utils.getScreenHeight(getActivity()) * 0.525f));
        // The height is only overridden when the view already has layout params; requestLayout
        // makes the new height take effect.
        if (scrollView.getLayoutParams() != null) {
            scrollView.getLayoutParams().height = maxheight;
            scrollView.invalidate();
            scrollView.requestLayout();
        }
        mListView.setExpanded(true);
        progressBar.setVisibility(View.VISIBLE);

        // App.captureSelection is app-wide state holding the chosen person's id. Grid taps and the
        // default fallback also write it.
        PersonRequestHelper.getInstance().getPersonWithId(App.captureSelection, new PersonCallback() {
            @Override
            public void success(Person person) {                
                progressBar.setVisibility(View.GONE);
                // A null person means the stored id matched nobody, so the user's own person is
                // loaded instead.
                if (person == null) {
                  // not found
                    setUserPersonAsDefault();
                } else {
                    selectedPerson = person;
                    if (adapter != null) {
                        // Redrawing lets each cell re-read its person's isSelected state for the
                        // tick and text colour.
                        adapter.notifyDataSetChanged();
                    }
                }
                // The OK button gets its handler only on this success path.
                linOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        proceed();
                    }
                });
            }

            @Override
            public void typeError(TypeResult typeResult) {            
                ToastHelper.toastError(typeResult, getActivity());
                setUserPersonAsDefault();
            }

            @Override
            public void retrofitError(RetrofitError retrofitError) {              
                ToastHelper.toastRetrofitError(getActivity(), retrofitError);
                progressBar.setVisibility(View.GONE);
            }
        });
        return v;
    }

    /**
     * Loads the user's own person, stores it as the selection and writes its id back to
     * App.captureSelection. A type error closes the dialog.
     */
    private void setUserPersonAsDefault() {
        PersonRequestHelper.getInstance().getUserPerson(new PersonCallback() {
            @Override
            public void success(Person person) {
                selectedPerson = person;
                App.captureSelection = selectedPerson.person_id;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void typeError(TypeResult typeResult) {
                ToastHelper.toastError(typeResult, getActivity());
                dismiss();
            }

            @Override
            public void retrofitError(RetrofitError retrofitError) {
                ToastHelper.toastRetrofitError(getActivity(), retrofitError);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void proceed() {
        if (listener != null) {
            // setPerson must run before dismiss so that personSelected is already true when
            // onDismiss fires.
            listener.setPerson(selectedPerson);
        }
        dismiss();
    }

    private void builtListView() {
        // Detaches any earlier adapter before a new one is built for this view.
        mListView.setAdapter(null);
        // The override only calls super, so this behaves like a plain PersonGridAdapter.
        adapter = new PersonGridAdapter(getActivity()) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }
        };
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap updates both the app-wide id and the local selection, then redraws so the
                // tick can move.
                App.captureSelection = ((Person) mListView.getItemAtPosition(position)).person_id;
                selectedPerson = ((Person) mListView.getItemAtPosition(position));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads PersonRequestHelper's persons list on every call instead of keeping its own, so the
     * count and items follow that list directly. getItemId returns 0 for every row.
     */
    public class PersonGridAdapter extends BaseAdapter {
        private final Context context;

        public PersonGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return PersonRequestHelper.getInstance().getPersons().size();
        }

        @Override
        public Object getItem(int position) {
            return PersonRequestHelper.getInstance().getPersons().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row is reused only when it carries a holder tag; otherwise a new row and
            // holder are inflated.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = new ViewHolder(inflater);
                holder.rowView.setTag(holder);
            }
            Person person = (Person) getItem(position);
            if (person.isSelected()) {
                holder.tick.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(context.getResources().getColor(R.color.theme_main));
            } else {
                // INVISIBLE rather than GONE keeps the tick's space, so selected and unselected
                // rows stay the same size.
                holder.tick.setVisibility(View.INVISIBLE);
                holder.textView.setTextColor(context.getResources().getColor(R.color.text_grey));
            }
            holder.textView.setText(person.person_name);
            // App.faceOptions controls how the image is displayed; the image is loaded again each
            // time a row is rebound.
            ImageLoader.getInstance().displayImage(person.person_image, holder.imgHead,
                    App.faceOptions);
            return holder.rowView;
        }

        public class ViewHolder {
            public View rowView;
            public TextView textView;
            public RoundImageView imgHead;
            public ImageView tick;

            public ViewHolder(LayoutInflater layoutInflater) {
                // Inflated without a parent; the grid supplies layout params when it adds the row.
                rowView = layoutInflater.inflate(R.layout.item_person_round, null);
                textView = (TextView) rowView.findViewById(R.id.name);
                imgHead = (RoundImageView) rowView.findViewById(R.id.image);
                tick = (ImageView) rowView.findViewById(R.id.tick);
            }
        }
    }
}
