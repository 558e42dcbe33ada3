/*
 * Shows the clothes a donor will bring: once the activity exists it fetches a contact QQ into
 * tv_qq and registers a local receiver for the "showPro" action. Each broadcast carries three
 * image paths, an id, the sizes and the sex; the receiver fills a grid of the three images through
 * GridAdapter, shows the id, and arms btn_group so a click re-requests showAppUserDonation with
 * the same sizes and sex. The image list is shared by reference between the fragment and the
 * adapter, so clearing and refilling it, then notifying the adapter, redraws the grid. Views must
 * be bound in onCreateView before init runs.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.FindByQq;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.ShowAppUserDonation;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Its four view fields are filled by bind in onCreateView and nulled in onDestroy.
 */
public class WillBringFragment extends Fragment {
    @Bind(R.id.gridview_will_bring)
    GridView gridView;
    @Bind(R.id.tv_numbering)
    TextView tv_numbering;
    @Bind(R.id.tv_qq)
    TextView tv_qq;
    @Bind(R.id.btn_group)
    Button btn_group;
    private View view;
    private GridAdapter gridAdapter;
    /**
     * The same list object held by the current GridAdapter; the click callback changes it in place
     * so the adapter sees the new paths without being recreated, while each new broadcast replaces
     * it with a fresh list and a fresh adapter.
     */
    private ArrayList<String> imagePath;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The receiver currently registered for "showPro", kept so that a repeated init or onDestroy
     * can unregister it.
     */
    private BroadcastReceiver br;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.will_bring_fragment, container, false);
        // Binding here, before onActivityCreated, is what lets init and its callbacks use
        // gridView, tv_numbering, btn_group and tv_qq.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs getActivity() for LocalBroadcastManager, so it runs only after the host
        // activity has been created.
        init();
    }


    private void init() {
        // The QQ request is asynchronous; its result may arrive before or after any broadcast.
        httpQQ();
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("showPro");
        // A later init (setWillBring) replaces the receiver of the earlier one.
        if (br != null) {
            localBroadcastManager.unregisterReceiver(br);
        }
        // Shows the donation result sent with the "showPro" broadcast
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra comes back as null, and a null path is still added, so each
                // broadcast gives the grid exactly three cells.
                final String Image1 = intent.getStringExtra("Image1");
                final String Image2 = intent.getStringExtra("Image2");
                final String Image3 = intent.getStringExtra("Image3");
                String id = intent.getStringExtra("id");
                final String clothes_bust = intent.getStringExtra("clothes_bust");
                final String trousers_hips = intent.getStringExtra("trousers_hips");
                final String sex = intent.getStringExtra("sex");
                imagePath = new ArrayList<>();
                imagePath.add(Image1);
                imagePath.add(Image2);
                imagePath.add(Image3);
                if (imagePath != null) {
                    gridAdapter = new GridAdapter(imagePath, getActivity());
                    gridView.setAdapter(gridAdapter);
                    tv_numbering.setText("编号:" + id);
                    // Each broadcast sets a new listener, so a click resends the sizes and sex of
                    // the latest broadcast, captured as final locals.
                    btn_group.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            App.getApiClient().getService().showAppUserDonation(
                                    LoginManager.getRequestToken(), clothes_bust, trousers_hips, sex, new Callback<TypeResult<ShowAppUserDonation>>() {
                                        @Override
                                        public void success(TypeResult<ShowAppUserDonation> showAppUserDonationTypeResult, Response response) {
                                            // Drops the response if the fragment has left its
                                            // activity or its views were unbound in onDestroy.
                                            if (getActivity() == null || tv_numbering == null) return;
                                            if (showAppUserDonationTypeResult.isSuccessAndHasData()){
                                                // Refilling the existing list rather than making a
                                                // new one keeps gridAdapter pointing at the data it
                                                // draws; notifyDataSetChanged then rebinds the
                                                // cells.
                                                imagePath.clear();
                                                ShowAppUserDonation showAppUserDonation = showAppUserDonationTypeResult.result;
                                                imagePath.add(showAppUserDonation.Image1);
                                                imagePath.add(showAppUserDonation.Image2);
                                                imagePath.add(showAppUserDonation.Image3);
                                                // The label prefix is followed by the server's id,
                                                // so an id of 42 shows as the prefix then 42.
                                                tv_numbering.setText("编号:" + showAppUserDonation.id);
                                                gridAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        @Override
                                        public void failure(RetrofitError error) {
                                        }
                                    });
                        }
                    });
                }
            }
        };
        localBroadcastManager.registerReceiver(br, intentFilter);
    }

    /**
     * Maps a list of image paths to grid cells; it reads the list by reference, so changes made by
     * the owner show after notifyDataSetChanged.
     */
    public class GridAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private ArrayList<String> arryImagePath;
        private Context context;

        public GridAdapter(ArrayList<String> arryImagePath, Context context) {
            this.arryImagePath = arryImagePath;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero cells instead of an exception.
            return arryImagePath == null ? 0 : arryImagePath.size();
        }

        @Override
        public Object getItem(int position) {
            return arryImagePath.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids since the paths carry no stable keys.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated and its ImageView stored in the tag once; recycled cells
            // reuse the tagged holder and skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Universal Image Loader loads the path asynchronously into the cell with the app-wide
            // display options.
            ImageLoader.getInstance().displayImage(arryImagePath.get(position), holder.image, App.messageOptions);
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

    }

    /**
     * Requests the contact QQ for the logged-in user's token and writes it into tv_qq; a failed
     * request shows a toast instead.
     */
    private void httpQQ() {
        App.getApiClient().getService().findByQq(
                LoginManager.getRequestToken(), new Callback<TypeResult<FindByQq>>() {
                    @Override
                    public void success(TypeResult<FindByQq> findByQqTypeResult, Response response) {
                        if (getActivity() == null || tv_qq == null) return;
                        // A successful reply without data leaves tv_qq unchanged.
                        if (findByQqTypeResult.isSuccessAndHasData()) {
                            String qq = findByQqTypeResult.result.QQ;
                            tv_qq.setText("*请记住你的编号，联系QQ" + qq +"领取衣物");
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        ToastHelper.toastMe("服务器异常", getActivity(), false);
                    }
                });
    }

    /**
     * The callback runs before init, so it sees the old state. init then refetches the QQ and
     * registers a new receiver in place of the old one.
     */
    public void setWillBring(WillBringCallBacll willBringCallBacll){
        willBringCallBacll.willBring();
        init();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Unbinding here nulls the view fields; network callbacks arriving later check for that.
        localBroadcastManager.unregisterReceiver(br);
    }
    /**
     * Lets the host run its own step before setWillBring reinitialises the fragment.
     */
    public interface WillBringCallBacll{
        void willBring();
    }
}
