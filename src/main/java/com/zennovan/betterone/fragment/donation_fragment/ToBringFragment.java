/*
 * Lists the user's pending donations in a grid, each cell showing an id and up to three images,
 * and deletes one after the user confirms. getLoadImage requests the list with the login token and
 * switches the progress container between loading, content, empty and error. It also installs the
 * grid's click listener. A confirmed delete calls the server, and on success it sends the item to
 * handler, which removes it from GridAdapter's list and redraws. setBringCall runs a caller's
 * callback and then reloads the list.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.ToBringImage;
import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.views.ProgressActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 待捐赠碎片
 */
public class ToBringFragment extends Fragment {
    private View view;
    @Bind(R.id.gridview_bring)
    GridView gridView;
    @Bind(R.id.progress_bring)
      ProgressActivity progress ;

    /**
     * Callback type taken by setBringCall.
     */
    public interface BringCall {
        void getBring();
    }

    /**
     * Overwritten by getView with the id of the most recently drawn row; nothing else in this file
     * reads it.
     */
    private String id;
    /**
     * Created on each successful non-empty load and null before that; the delete path and handler
     * read its list.
     */
    private GridAdapter gridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.to_bring_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

           getLoadImage();

    }


    /**
     * Runs the given callback synchronously before reloading; bringCall must not be null.
     */
    public void setBringCall(BringCall bringCall) {
        bringCall.getBring();
        getLoadImage();
    }

    /**
     * Every call requests the list again and also replaces the grid's item click listener.
     */
    private void getLoadImage() {
        progress.showLoading();
        App.getApiClient().getService().loadImage(LoginManager.getRequestToken(), new Callback<TypeResult<ArrayList<ToBringImage>>>() {
            @Override
            public void success(TypeResult<ArrayList<ToBringImage>> arrayListTypeResult, Response response) {
                if (getActivity() == null) return;
                if (arrayListTypeResult.isSuccessAndHasData()) {
                    // A new adapter replaces the old one, so earlier deletions are superseded by
                    // the server's current list.
                    if(arrayListTypeResult.result.size()>0) {
                        gridAdapter = new GridAdapter(arrayListTypeResult.result, getActivity());
                        gridView.setAdapter(gridAdapter);
                        progress.showContent();
                    }else{
                        showEmpty();
                    }
                } else {
                    // A refused reply or one without data is shown as empty, not as an error; only
                    // a transport failure offers retry.
                    showEmpty();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return;
                // The error state's button calls this method again.
                showError();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Cancel only closes the dialog. Confirm deletes the item at the tapped position
                // as it stands when confirm is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder
                        .setIcon(getResources().getDrawable(R.drawable.ic_launcher)).setTitle("确定删除吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (gridAdapter.arryImagePath != null) {
                                    // The item is taken from the adapter's current list, using the
                                    // position captured when the cell was clicked.
                                    final ToBringImage item = gridAdapter.arryImagePath.get(position);
                                    // Deletion is by the item's server id, with the login token.
                                    App.getApiClient().getService().delecteAppUserDonation(item.id, LoginManager.getRequestToken(), new Callback<TypeResult<EmptyResponse>>() {
                                        @Override
                                        public void success(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {
                                            // A refused delete keeps the item.
                                            if (!emptyResponseTypeResult.isSuccess()) {
                                                ToastHelper.toastMe("服务器异常", getActivity(), false);
                                                return;
                                            }
                                            // Removal is queued on handler rather than done inside
                                            // this callback.
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            // The item itself, not its position: the list may
                                            // change before the reply arrives.
                                            message.obj = item;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            // A network failure keeps the item and shows a toast.
                                            ToastHelper.toastMe("服务器异常", getActivity(), false);
                                        }
                                    });
                                }
                            }
                        }).show();
            }
        });
    }


    /**
     * Message what 1 removes the item in obj from the adapter and refreshes the grid; other codes
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // remove(Object) drops the first element equal to obj and does nothing if none
                    // is found, for example when a reload has already replaced the list.
                    gridAdapter.arryImagePath.remove(msg.obj);
                    gridAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Empty state with an icon and a message.
     */
    private void showEmpty(){
        progress.showEmpty(getResources().getDrawable(R.drawable.empty), "没有数据", "");
    }

    /**
     * Error state whose button reruns getLoadImage.
     */
    private void showError(){
        progress.showError(getResources().getDrawable(R.drawable.wifi),
                getResources().getString(R.string.network_error), "", getResources().getString(R.string.restart_load),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoadImage();
                    }
                });
    }

    /**
     * Grid adapter over ToBringImage rows. Its list has package access, so the fragment edits it
     * directly and must call notifyDataSetChanged afterwards.
     */
    public class GridAdapter extends BaseAdapter {

        /**
         * Replaced by the constructor argument; getCount treats a null list as zero rows.
         */
        ArrayList<ToBringImage> arryImagePath = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;


        public GridAdapter(ArrayList<ToBringImage> arryImagePath, Context context) {
            this.arryImagePath = arryImagePath;
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return arryImagePath == null ? 0 : arryImagePath.size();
        }

        @Override
        public Object getItem(int i) {
            return arryImagePath.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        /**
         * Inflates a cell only when none is recycled and caches its child views in the tag, so
         * recycled cells skip the findViewById calls.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_to_bring, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) view.findViewById(R.id.item_grida_bring);
                viewHolder.image2 = (ImageView) view.findViewById(R.id.item_grida_bring2);
                viewHolder.image3 = (ImageView) view.findViewById(R.id.item_grida_bring3);
                viewHolder.textView = (TextView) view.findViewById(R.id.tv_bring);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Sets the fragment's id field as a side effect of drawing.
            id = arryImagePath.get(i).id;
            // The row's id is the text shown in the cell.
            viewHolder.textView.setText(arryImagePath.get(i).id);

            //根据路径显示图片
            ImageLoader.getInstance().displayImage(arryImagePath.get(i).Image1, viewHolder.image, App.messageOptions);
            // Each image path is loaded asynchronously into its ImageView with App.messageOptions.
            ImageLoader.getInstance().displayImage(arryImagePath.get(i).Image2, viewHolder.image2, App.messageOptions);
            ImageLoader.getInstance().displayImage(arryImagePath.get(i).Image3, viewHolder.image3, App.messageOptions);

            return view;
        }

        /**
         * Caches the three images and the label of one item_to_bring cell.
         */
        public class ViewHolder {
            public ImageView image,image2,image3;

            public TextView textView;
        }
    }
}
