/*
 * Shows a list of people and lets the user add one or open one for editing. onCreate binds the
 * views, wraps PersonAdapter in a fade-in animation adapter and starts getPersons, which switches
 * the ProgressActivity between loading, content and an error view with a retry button. The adapter
 * holds no rows of its own: every count, item and row is read from the list kept by the
 * PersonRequestHelper singleton, so a change to that list shows only after notifyDataSetChanged.
 * Adding goes from NewPersonDialog to a create request and then a details fetch; tapping a row
 * opens EditPersonActivity with that person.
 */
package com.zennovan.betterone.activity.userperson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.UpdatePersonResponse;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.ApiHelper;
import com.zennovan.betterone.helper.CallbackWithDialog;
import com.zennovan.betterone.helper.PersonRequestHelper;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.interfaces.RequestHelperCallback;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.RoundImageView;
import com.zennovan.betterone.views.dialog.NewPersonDialog;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonListActivity extends BaseActivity {

    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_right)
    ImageButton btnAdd;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.progressView)
    ProgressActivity progressActivity;

    /**
     * Set once in onCreate and notified from every callback below; it keeps only a Context.
     */
    PersonAdapter personAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persons_list);
        ButterKnife.bind(this);

        tvTitle.setText("我的用户");
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setImageDrawable(getResources().getDrawable(R.drawable.follow));
        personAdapter = new PersonAdapter(this);
        // The ListView is given the wrapper, not PersonAdapter, and the wrapper must be told the
        // ListView before use so it can fade rows in as they first appear.
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(personAdapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lookup goes through the wrapper to PersonAdapter.getItem, so it returns the
                // Person at this position in the shared helper list.
                Person person = (Person) listView.getItemAtPosition(position);
                EditPersonActivity.startWithPerson(person, PersonListActivity.this);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonListActivity.this.finish();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fires with the name, gender and birth date entered in the dialog.
                final NewPersonDialog dialog = new NewPersonDialog(PersonListActivity.this, R.style.SimpleDialog, new NewPersonDialog.OnPersonCreatedListener() {
                    @Override
                    public void onPersonCreated(String name, String gender, String DOB) {
                        // This same object is later appended to the shared list, so setting
                        // person_id on it after the create call is what gives the new row its id.
                        final Person person = new Person();
                        person.person_name = name;
                        person.person_gender = gender;
                        person.person_DOB = DOB;
                        ApiHelper.createPerson(person, new CallbackWithDialog<TypeResult<UpdatePersonResponse>>(PersonListActivity.this) {
                            @Override
                            public void onSuccess(TypeResult<UpdatePersonResponse> updatePersonResponseTypeResult, Response response) {
                                // A returned result can still be a rejection or carry no data;
                                // only success with data adds the person, and anything else is
                                // toasted and nothing is added.
                                if (updatePersonResponseTypeResult.isSuccessAndHasData()) {
                                    ToastHelper.toastMe("保存成功", PersonListActivity.this, true);
                                    person.person_id = updatePersonResponseTypeResult.result.person_id;
                                    // The person is appended before the details are loaded, and the
                                    // list is told at once. The row can appear with only a name, and
                                    // each getDetails outcome refreshes it with whatever is known.
                                    PersonRequestHelper.getInstance().getPersons().add(person);
                                    personAdapter.notifyDataSetChanged();
                                    // Each of the three outcomes refreshes the list, and the two
                                    // failures also toast, so the row stays either way.
                                    person.getDetails(new Person.PersonDetailsListener() {

                                        @Override
                                        public void obtainDetails(Person person) {
                                            PersonListActivity.this.personAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void failed(TypeResult typeResult) {
                                            PersonListActivity.this.personAdapter.notifyDataSetChanged();
                                            ToastHelper.toastError(typeResult, activity);
                                        }

                                        @Override
                                        public void failed(RetrofitError retrofitError) {
                                            ToastHelper.toastRetrofitError(activity, retrofitError);
                                            PersonListActivity.this.personAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                else {
                                    ToastHelper.toastError(updatePersonResponseTypeResult, PersonListActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(RetrofitError retrofitError) {
                                ToastHelper.toastRetrofitError(PersonListActivity.this, retrofitError);
                            }
                        });
                    }
                });
                // The layout is set before show so the dialog has its fields when it appears.
                dialog.setContentView(R.layout.dialog_new_person);
                dialog.show();
            }
        });

        // The first load runs only after the adapter and all listeners are in place.
        getPersons();
    }

    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PersonListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Shows the loading view, then asks the helper for the persons; each outcome ends in either
     * the content view or the error view.
     */
    private void getPersons() {
        showProgress();
        PersonRequestHelper.getInstance().makeRequest(new RequestHelperCallback<ArrayList<Person>>() {
            @Override
            public void success(ArrayList<Person> persons, Response response) {
                personAdapter.notifyDataSetChanged();
                showListView();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                showError(getResources().getString(R.string.network_error));
            }

            @Override
            public void typeError(TypeResult typeResult) {
                ToastHelper.toastError(typeResult, activity);
                showError(getResources().getString(R.string.could_not_load_data));
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this exact request and result code pair redraws the rows from the shared list; any
        // other result leaves the list as drawn.
        if (requestCode == 7400 && resultCode == 7000 && personAdapter != null) {
            personAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the helper's list on every call instead of keeping a copy, so adds and edits made
     * anywhere in that list appear after a notify.
     */
    public class PersonAdapter extends BaseAdapter {

        private final Context context;

        public PersonAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // With an empty list this is 0 and the ListView draws no rows.
            return PersonRequestHelper.getInstance().getPersons().size();
        }

        @Override
        public Object getItem(int position) {
            return PersonRequestHelper.getInstance().getPersons().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click listener relies on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh item_person row and fills it from the person at this
            // position: the name text and the head image, loaded asynchronously by ImageLoader
            // with App.faceOptions.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.item_person, null);
            TextView tvName = (TextView) rowView.findViewById(R.id.tv_name);
            RoundImageView imgHead = (RoundImageView) rowView.findViewById(R.id.head_image);
            Person person = PersonRequestHelper.getInstance().getPersons().get(position);
            tvName.setText(person.person_name);
            ImageLoader.getInstance().displayImage(person.person_image, imgHead, App.faceOptions);
            return rowView;
        }
    }

    private void showError(String error) {
        // The error view shows the wifi icon, the given message, an empty second text and a
        // restart_load button whose click runs the whole load again.
        progressActivity.showError(getResources().getDrawable(R.drawable.wifi), error,
                "",
                getResources().getString(R.string.restart_load),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPersons();
                    }
                });
    }

    private void showProgress() {
        progressActivity.showLoading();
    }

    private void showEmpty() {
        progressActivity.showEmpty(getResources().getDrawable(R.drawable.empty), "No items", "");
    }

    private void showListView() {
        progressActivity.showContent();
    }
}
