/*
 * Shows the signed-in user's messages in one list, filtered by a three-tab segment control into
 * system, clothing and discount messages. getMessages fetches pages of ten through the API client
 * and appends them to the static Associator.allMessages list. It then rebuilds filteredMessages
 * for the chosen tab, and the endless scroll listener asks for more pages while the loaded count
 * is below the server total. MessageAdapter draws rows from filteredMessages, picking one of three
 * layouts by message type and then applying the shared unread tag and delete button. Row taps open
 * a detail screen and mark the message read, a delete removes the message from both lists, and
 * listLin switches between loading, empty, error and content states.
 */
package com.zennovan.betterone.activity.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.Models.retrofitresponse.GetMessageResponse;
import com.zennovan.betterone.Models.retrofitresponse.Message;
import com.zennovan.betterone.Models.retrofitresponse.MessageContainer;
import com.zennovan.betterone.Models.retrofitresponse.MessageResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.Associator;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.StringUtils;
import com.zennovan.betterone.utils.Utils;
import com.zennovan.betterone.views.CornerTagLinearLayout;
import com.zennovan.betterone.views.EndlessScrollListener;
import com.zennovan.betterone.views.ProgressActivity;
import com.zennovan.betterone.views.RoundImageView;
import com.zennovan.betterone.views.segmentcontrol.SegmentControl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageActivity extends BaseActivity {
    /**
     * Subset of Associator.allMessages whose type matches the chosen tab. The adapter reads only
     * this list, so the show methods clear and refill it in place rather than replacing it.
     */
    private ArrayList<MessageContainer> filteredMessages;
    /**
     * View type ids returned by getItemViewType; they must stay within 0..2 because
     * getViewTypeCount returns 3.
     */
    private static final int MESSAGE_SYSTEM = 0;
    private static final int MESSAGE_CLOTHING = 1;
    private static final int MESSAGE_DISCOUNT = 2;


    @Bind(R.id.asset_grid1)
    ListView listView;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_pingtai)
    TextView tvPingtai;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_right)
    ImageButton btnRight;
    @Bind(R.id.btn_head)
    RoundImageView btnHead;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.title_container)
    RelativeLayout titleContainer;
    @Bind(R.id.list_lin)
    ProgressActivity listLin;
    @Bind(R.id.segment_control)
    SegmentControl segmentControl;

    private EndlessScrollListener endlessScrollListener;
    /**
     * Message count reported by the server on the last successful page. onLoadMore compares it
     * with the loaded count, and each successful delete lowers it by one.
     */
    private int total;
    /**
     * 1 shows clothing, 2 shows discount, and any other value shows system. It starts at 0, so the
     * first page shows system messages.
     */
    private int segment; // the segment last chosen

    /**
     * Screen width is split into 64 units: 2 margin units on each side plus 60 for the picture, so
     * the picture spans the list's inner width. The 31-unit height keeps the picture's proportions
     * the same on any screen.
     */
    int TOTAL_UNITS = 64;
    int MARGIN_UNITS = 2;
    int PICURE_WIDTH_UNITS = 60;
    int PICTURE_HEIGHT_UNITS = 31;
    /**
     * Pixel sizes written by buildDraftImageLoaderOption and read by
     * ViewHolderMessageSystem.setImage. Being static, they hold the values from the last onCreate.
     */
    private static int PICTURE_HEIGHT_PIXELS;
    private static int PICTURE_WIDTH_PIXELS;
    private static DisplayImageOptions favOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        // Binding happens right after the layout is set, because buildDraftImageLoaderOption and
        // the adapter setup below both use listView.
        ButterKnife.bind(this);
        tvTitle.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buildDraftImageLoaderOption();
        // A fresh shared list is made on each creation, so pages from an earlier visit are
        // dropped. The clothing and discount detail screens receive indices into this list.
        Associator.allMessages = new ArrayList<>();
        filteredMessages = new ArrayList<>();
        // The adapter reads filteredMessages, so that list is created just before the adapter is
        // attached.
        MessageAdapter adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        endlessScrollListener = new EndlessScrollListener(listView, new EndlessScrollListener.ScrollDirectionListener() {
            @Override
            public void scrollUp() {
            }

            @Override
            public void scrollDown() {
            }
        }) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Further pages are requested only while fewer messages are loaded than the
                // server total. The list view only shows the filtered subset, so the full list is
                // counted.
                if (Associator.allMessages.size() < total) {
                    getMessages();
                }
            }
        };
        // The first request uses page 1, and getMessages shows the loading state only for that
        // page, so later pages load without hiding the list.
        endlessScrollListener.currentPage = 1;
        getMessages();
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds the visible list from every loaded message of type message_system, then redraws and
     * picks the empty or content state. For example, loaded types system, clothing, system give
     * two rows.
     */
    void showSystemMessages() {
        filteredMessages.clear();
        for (MessageContainer messageContainer : Associator.allMessages) {
            if ("message_system".equals(messageContainer.type))
                filteredMessages.add(messageContainer);
        }
        ((MessageAdapter) listView.getAdapter()).notifyDataSetChanged();
        refreshProgressActivity();
    }

    /**
     * Same as showSystemMessages, but keeps message_clothing entries.
     */
    void showClothingMessages() {
        filteredMessages.clear();
        for (MessageContainer messageContainer : Associator.allMessages) {
            if ("message_clothing".equals(messageContainer.type))
                filteredMessages.add(messageContainer);
        }
        ((MessageAdapter) listView.getAdapter()).notifyDataSetChanged();
        refreshProgressActivity();
    }

    /**
     * Same filtering for message_discount entries. A tab with no matching loaded messages shows
     * the empty state even when other tabs have messages.
     */
    void showDiscountMessages() {
        filteredMessages.clear();
        for (MessageContainer messageContainer : Associator.allMessages
                ) {
            if ("message_discount".equals(messageContainer.type))
                filteredMessages.add(messageContainer);
        }
        ((MessageAdapter) listView.getAdapter()).notifyDataSetChanged();
        refreshProgressActivity();
    }

    /**
     * Runs after each refilter, so the container state follows the visible list rather than the
     * full one.
     */
    private void refreshProgressActivity() {
        if (filteredMessages.size() == 0) {
            showEmpty();
        } else {
            showListView();
        }
    }

    /**
     * Requests page endlessScrollListener.currentPage with 10 messages per page, sending the login
     * token. Results arrive later in the callback.
     */
    private void getMessages() {
        if (endlessScrollListener.currentPage == 1) {
            showProgress();
        }
        App.getApiClient().getService().getMessages(LoginManager.getRequestToken(), endlessScrollListener.currentPage, 10,
                new Callback<TypeResult<GetMessageResponse>>() {
                    @Override
                    public void success(TypeResult<GetMessageResponse> typeResult, Response response) {
                        if (typeResult.isSuccessAndHasData()) {
                            // total is refreshed from every successful page.
                            MessageActivity.this.total = typeResult.result.total;
                            // An empty first page means there are no messages at all. An empty
                            // later page takes the else branch, which appends nothing and
                            // refilters.
                            if (typeResult.result.message_list.size() == 0 && endlessScrollListener.currentPage == 1) {
                                showEmpty();
                            } else {
                                // New messages go onto the full list first; refiltering the
                                // current tab then shows only those that match it.
                                Associator.allMessages.addAll(typeResult.result.message_list);
                                // After every page the chosen tab is filtered again.
                                if (segment == 1) showClothingMessages(); else if (segment == 2) showDiscountMessages(); else showSystemMessages();
                                // The tab listener is set again on every non-empty page. It
                                // records the tab in segment so later pages refilter to the same
                                // tab; an index outside 0..2 changes segment but redraws nothing.
                                segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
                                    @Override
                                    public void onSegmentControlClick(int index) {
                                        segment = index;
                                        switch (index) {
                                            case 0:
                                                showSystemMessages();
                                                break;
                                            case 1:
                                                showClothingMessages();
                                                break;
                                            case 2:
                                                showDiscountMessages();
                                                break;
                                        }
                                    }
                                });
                            }
                        } else {
                            // A result that is unsuccessful or has no data shows the error state
                            // with a retry button.
                            showError(typeResult.errMsg);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network failures show the same error state. Retrying calls getMessages
                        // with the page number unchanged.
                        showError(getResources().getString(R.string.network_error));
                    }
                });
    }

    private void showError(String message) {
        // The retry button reruns getMessages, which shows the loading state again only when the
        // current page is 1.
        listLin.showError(getResources().getDrawable(R.drawable.wifi), getResources().getString(R.string.network_error), "", getResources().getString(R.string.restart_load), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMessages();
            }
        });
    }

    private void showProgress() {
        listLin.showLoading();
    }

    private void showEmpty() {
        listLin.showEmpty(getResources().getDrawable(R.drawable.empty), "没有消息", "");
    }

    private void showListView() {
        listLin.showContent();
    }


    /**
     * Derives list margins and picture sizes from screen width. On a 1080-pixel screen the unit is
     * 16.875, so the margin is 33.75, side margins and padding are 33 px, the divider is 50 px and
     * the picture is 1012 by 523 px. It must run after binding, and the cast to
     * RelativeLayout.LayoutParams requires the list's parent to be a RelativeLayout.
     */
    public void buildDraftImageLoaderOption() {
        float unitSize = Utils.getScreenWidth(App.getContext()) / (float) TOTAL_UNITS;
        float marginSize = unitSize * MARGIN_UNITS;
        float pictureWidth = unitSize * PICURE_WIDTH_UNITS;
        float pictureHeight = unitSize * PICTURE_HEIGHT_UNITS;
        //set marign for each thumb image view
        listView.setDividerHeight((int) (marginSize * 1.5f));
        ((RelativeLayout.LayoutParams) listView.getLayoutParams()).leftMargin = (int) marginSize;
        ((RelativeLayout.LayoutParams) listView.getLayoutParams()).rightMargin = (int) marginSize;
        listView.setPadding(0, (int) marginSize, 0, (int) marginSize);
        // With clipping off, rows scroll through the top and bottom padding instead of being cut
        // off at its edge.
        listView.setClipToPadding(false);

        PICTURE_WIDTH_PIXELS = (int) pictureWidth;
        PICTURE_HEIGHT_PIXELS = (int) pictureHeight;

        // Options: a white placeholder while loading, memory and disk caching, RGB_565 bitmaps and
        // a 200 ms fade-in, stored in the static favOptions field.
        favOptions = new DisplayImageOptions.
                Builder().
                showImageOnLoading(R.color.theme_white).
                        delayBeforeLoading(0).
                        cacheInMemory(true).
                        cacheOnDisk(true).
                        considerExifParams(false).
                        bitmapConfig(Bitmap.Config.RGB_565).
                        displayer(new FadeInBitmapDisplayer(200, true, false, false)).
                        build();
    }

    /**
     * Marks one message read on the server. On success the local flag is set, so the next bind of
     * its row hides the unread tag, and App.messageCount takes the server's unread count. Failures
     * are ignored and the message stays unread locally.
     */
    private void readMessage(MessageContainer messageContainer) {
        final Message message = messageContainer.message;
        App.getApiClient().getService().readMessage(LoginManager.getRequestToken(),
                message.message_id,
                new Callback<TypeResult<MessageResponse>>() {
                    @Override
                    public void success(TypeResult<MessageResponse> messageResponseTypeResult, Response response) {
                        if (messageResponseTypeResult.isSuccessAndHasData()) {
                            message.read = true;
                            App.messageCount = messageResponseTypeResult.result.un_read;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    @Override
    protected void onStop() {
        // Sends a read request with id -1 each time the screen stops; both outcomes are ignored.
        App.getApiClient().getService().readMessage(LoginManager.getRequestToken(),
                -1,
                new Callback<TypeResult<MessageResponse>>() {
                    @Override
                    public void success(TypeResult<MessageResponse> messageResponseTypeResult, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });

        super.onStop();
    }

    /**
     * Deletes one message on the server. Only on success is it removed from both lists and total
     * lowered, which keeps the loaded count and total in step for onLoadMore; for example, 10
     * loaded of 25 becomes 9 of 24.
     */
    private void deleteMessage(final MessageContainer messageContainer) {
        App.getApiClient().getService().deleteMessage(LoginManager.getRequestToken(),
                messageContainer.message.message_id,
                new Callback<TypeResult<MessageResponse>>() {
                    @Override
                    public void success(TypeResult<MessageResponse> messageResponseTypeResult, Response response) {
                        if (messageResponseTypeResult.isSuccessAndHasData()) {
                            App.messageCount = messageResponseTypeResult.result.un_read;
                            filteredMessages.remove(messageContainer);
                            Associator.allMessages.remove(messageContainer);
                            ToastHelper.toastMe("删除成功", MessageActivity.this.activity, true);
                            ((MessageAdapter) listView.getAdapter()).notifyDataSetChanged();
                            total--;
                        } else {
                            // On a server error or a network failure, both lists stay unchanged
                            // and a toast reports the problem.
                            ToastHelper.toastError(messageResponseTypeResult, MessageActivity.this.activity);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastHelper.toastRetrofitError(MessageActivity.this.activity, error);
                    }
                });
    }

    /**
     * Holder fields shared by all three row layouts. drawGeneral refills tvNew, close, tvTime and
     * cornerTagLinearLayout from the row on every bind.
     */
    class ViewHolder {
        TextView tvNew;
        TextView tvTime;
        CornerTagLinearLayout cornerTagLinearLayout;
        ImageButton close;
        LinearLayout linearLayout;
    }

    class ViewHolderMessageSystem extends ViewHolder {
        ImageView pic;
        TextView tvDesc;
        TextView tvTitle;

        /**
         * Sets the image to the computed picture width. An empty link collapses the height to 0 so
         * no blank area shows; otherwise the computed height is used. The link is then loaded with
         * App.messageOptions.
         */
        public ImageView setImage(String link, ImageView imageView) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = PICTURE_WIDTH_PIXELS;
            if (StringUtils.isEmpty(link)) {
                params.height = 0;
            } else {
                params.height = PICTURE_HEIGHT_PIXELS;
            }
            imageView.requestLayout();

            ImageLoader.getInstance().displayImage(link, imageView, App.messageOptions);
            return imageView;
        }
    }

    class ViewHolderMessageClothing extends ViewHolder {
        ImageView pic;
        TextView tvDesc;
        TextView tvTitle;
    }

    class ViewHolderMessageDiscount extends ViewHolder {
        ImageView pic;
        TextView tvDesc;
        TextView tvTitle;
    }

    /**
     * Applies the parts common to every row after the type-specific method has set the row's tag.
     * It finds the views again on each call and sets the time. Unread gives a colored corner and a
     * visible badge; read gives a transparent corner and a hidden badge. The delete listener is
     * replaced each time, because recycled rows show different messages.
     */
    public View drawGeneral(Context context, View convertView, final MessageContainer messageContainer) {
        final Message message = messageContainer.message;

        ViewHolder vh = (ViewHolder) convertView.getTag();

        vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        vh.tvNew = (TextView) convertView.findViewById(R.id.tv_new);
        vh.close = (ImageButton) convertView.findViewById(R.id.btn_delete);
        vh.cornerTagLinearLayout = (CornerTagLinearLayout) convertView.findViewById(R.id.corner_tag_lin);

        vh.tvTime.setText(message.create_time);
        if (!message.read) {
            vh.cornerTagLinearLayout.setColor(context.getResources().getColor(R.color.peter_river));
            vh.tvNew.setVisibility(View.VISIBLE);
        } else {
            vh.cornerTagLinearLayout.setColor(context.getResources().getColor(R.color.transparent));
            vh.tvNew.setVisibility(View.GONE);
        }

        // close
        vh.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(messageContainer);
            }
        });
        return convertView;
    }

    /**
     * Reuses convertView only when its tag is a ViewHolderMessageSystem. A null convertView makes
     * getTag throw, a tag of another holder type makes the cast throw, and a missing tag gives
     * null. Each of these sets needRetag, so a new system row is inflated and tagged.
     */
    public View drawSystem(final Context context, View convertView, final MessageContainer messageContainer, ViewGroup parent) {
        final Message message = messageContainer.message;
        boolean needRetag = false;
        ViewHolderMessageSystem vh;
        try {
            vh = (ViewHolderMessageSystem) convertView.getTag();
            if (vh == null) {
                needRetag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            needRetag = true;
        }
        if (convertView == null || needRetag) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_system, parent, false);
            vh = new ViewHolderMessageSystem();
            vh.pic = (ImageView) convertView.findViewById(R.id.imageView);
            vh.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.linearLayout = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolderMessageSystem) convertView.getTag();
        }

        vh.tvTitle.setText(message.title);
        vh.tvTime.setText(message.create_time);
        // Both branches set visibility, because a recycled row may come from one where the
        // description was hidden.
        if (StringUtils.isEmpty(message.introductions)) {
            vh.tvDesc.setVisibility(View.GONE);
        } else {
            vh.tvDesc.setText(message.introductions);
            vh.tvDesc.setVisibility(View.VISIBLE);
        }
        vh.setImage(message.image_link, vh.pic);

        // A tap opens the message link in a web view titled with the message title, then marks the
        // message read.
        vh.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startWithUrl(message.link, true, (Activity) context, message.title);
                readMessage(messageContainer);
            }
        });
        return convertView;
    }

    /**
     * Builds a clothing row. A null convertView makes getTag throw, which sets needRetag and
     * inflates a new row. The picture is the brand logo, loaded with the image loader's default
     * options.
     */
    public View drawClothing(final Context context, View convertView, final MessageContainer messageContainer, ViewGroup parent) {
        final Message message = messageContainer.message;
        boolean needRetag = false;
        ViewHolderMessageClothing vh = null;
        try {
            vh = (ViewHolderMessageClothing) convertView.getTag();
        } catch (Exception e) {
            e.printStackTrace();
            needRetag = true;
        }
        if (convertView == null || needRetag) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_clothing, parent, false);
            vh = new ViewHolderMessageClothing();
            vh.pic = (ImageView) convertView.findViewById(R.id.imageView);
            vh.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.linearLayout = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(vh);
        }

        vh.tvTitle.setText(message.title);
        vh.tvTime.setText(message.create_time);
        if (StringUtils.isEmpty(message.introductions)) {
            vh.tvDesc.setVisibility(View.GONE);
        } else {
            vh.tvDesc.setText(message.introductions);
            vh.tvDesc.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(message.brand.brand_logo, vh.pic);

        vh.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the message's index in the full Associator.allMessages
                // list, not its position in filteredMessages.
                MessageClothingActivity.start((Activity) context, Associator.allMessages.indexOf(messageContainer), message.title);
                readMessage(messageContainer);
            }
        });

        return convertView;
    }

    /**
     * Builds a discount row using a ViewHolderMessageSystem holder on the discount layout. The
     * title shows the brand name instead of the message title, and the picture is the brand logo.
     */
    public View drawDiscount(final Context context, View convertView, final MessageContainer messageContainer, ViewGroup parent) {
        final Message message = messageContainer.message;
        boolean needRetag = false;
        ViewHolderMessageSystem vh;
        try {
            vh = (ViewHolderMessageSystem) convertView.getTag();
        } catch (Exception e) {
            e.printStackTrace();
            needRetag = true;
        }
        if (convertView == null || needRetag) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_discount, parent, false);
            vh = new ViewHolderMessageSystem();
            vh.pic = (ImageView) convertView.findViewById(R.id.imageView);
            vh.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.linearLayout = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolderMessageSystem) convertView.getTag();
        }
        vh.tvTitle.setText(message.brand.brand_name);
        vh.tvTime.setText(message.create_time);
        if (StringUtils.isEmpty(message.introductions)) {
            vh.tvDesc.setVisibility(View.GONE);
        } else {
            vh.tvDesc.setText(message.introductions);
            vh.tvDesc.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(message.brand.brand_logo, vh.pic);

        vh.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the index in the full list, as the clothing row does.
                MessageDiscountActivity.start((Activity) context, Associator.allMessages.indexOf(messageContainer));
                MessageActivity.this.readMessage(messageContainer);
            }
        });
        return convertView;
    }

    /**
     * Adapter over filteredMessages that keeps no data of its own. Callers change filteredMessages
     * and then call notifyDataSetChanged.
     */
    class MessageAdapter extends BaseAdapter {
        private static final String TAG = "DraftAdapter";

        Context context;
        private final LayoutInflater mLayoutInflater;

        public MessageAdapter(Context context) {
            this.context = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Maps the type string to a view type. Unknown types fall back to MESSAGE_SYSTEM and are
         * drawn as system rows.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = MESSAGE_SYSTEM;
            MessageContainer messageContainer = filteredMessages.get(position);
            if ("message_system".equals(messageContainer.type)) {
                viewType = MESSAGE_SYSTEM;
            } else if ("message_clothing".equals(messageContainer.type)) {
                viewType = MESSAGE_CLOTHING;
            } else if ("message_discount".equals(messageContainer.type)) {
                viewType = MESSAGE_DISCOUNT;
            }
            return viewType;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getCount() {
            return filteredMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Draws the row with the method for its type, which may inflate a new view. drawGeneral
         * then runs on the returned view, whose tag the type method has just set.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MessageContainer messageContainer = filteredMessages.get(position);
            int type = getItemViewType(position);
            switch (type) {
                case MESSAGE_SYSTEM:
                    convertView = drawSystem(context, convertView, messageContainer, parent);
                    break;
                case MESSAGE_CLOTHING:
                    convertView = drawClothing(context, convertView, messageContainer, parent);
                    break;
                case MESSAGE_DISCOUNT:
                    convertView = drawDiscount(context, convertView, messageContainer, parent);
                    break;
            }
            drawGeneral(context, convertView, messageContainer);
            return convertView;
        }

    }
}
