/*
 * Shows a list of clothing items as a grid of picture cards, each with a tag label, a description
 * and a follow heart. A caller passes the list to build, which installs the inner adapter and
 * computes spacing, margins and picture size from the screen width. The adapter then reads that
 * same list and the stored picture size for every cell. Tapping a heart sends the inverted follow
 * state to the API and repaints the heart from the reply, and tapping a picture opens the item's
 * url in WebViewActivity. After changing the list, callers invoke notifyDataSetChanged to redraw.
 */
package com.zennovan.betterone.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.ClothingItem;
import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.R;
import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.ToastHelper;
import com.zennovan.betterone.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClothingGridView extends GridView {

    private DraftAdapter draftAdapter;

    /**
     * These sizes are measured in 64ths of the screen width; buildDraftImageLoaderOption
     * multiplies each by screen width / TOTAL_UNITS to get pixels.
     */
    public static float TOTAL_UNITS = 64; // number of absolute "units" for drawings
    public static float MARGIN_UNITS = 1;
    public static float PICURE_WIDTH_UNITS = 30.5f;
    public static float PICTURE_HEIGHT_UNITS = 30.5f;

    /**
     * Picture size in pixels, set by buildDraftImageLoaderOption and applied to each cell's image
     * view by ViewHolder.getPhotoIv; both stay zero until build has run.
     */
    private int pictureWidthPixels;
    private int pictureHeightPixels;

    /**
     * Prefixes tried in order against each item name; each starts with ^, so find only matches at
     * the start of the name, and the first match becomes the discount label while the rest of the
     * name becomes the description.
     */
    public static String[] TAG_PATTERNS = {
            "^ *@.*@ *", //去除多平台
            "^ *衣拍折扣 *(:|：|：) *[0-9]*[\\.]?[0-9]* *折 *",
            "^ *衣拍 *[0-9]*[\\.]?[0-9]* *折 *",
            "^ *限时优惠*",
            "^ *衣拍 *(新款|爆款) *[推荐]? *",
            "^ *(每日|每周|每月)? *[0-9]*[\\.]?[0-9] *[元]? *抢购 *",    //4.9元抢购
    };

    /**
     * The list shown by the grid; build keeps the caller's reference rather than a copy, so
     * changes made to it show up after notifyDataSetChanged.
     */
    ArrayList<ClothingItem> favs;

    /**
     * Static, so one set of image options is shared by every instance and replaced each time any
     * grid runs build.
     */
    private static DisplayImageOptions favOptions;

    public ClothingGridView(Context context) {
        super(context);
    }

    public ClothingGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClothingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClothingGridView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run after the view has layout params from its parent, because
     * buildDraftImageLoaderOption casts and edits them.
     */
    public void build(ArrayList<ClothingItem> favs) {
        this.favs = favs;
        this.draftAdapter = new DraftAdapter(this.favs);
        setAdapter(this.draftAdapter);
        buildDraftImageLoaderOption();
    }

    /**
     * Does nothing before build, when there is no adapter yet.
     */
    public void notifyDataSetChanged() {
        if (this.draftAdapter != null) {
            this.draftAdapter.notifyDataSetChanged();
        }
    }

    public void buildDraftImageLoaderOption() {
        // Example for a 1080 px wide screen: unit = 16.875, margin = 16, picture = 514 px square,
        // giving vertical spacing 16, horizontal spacing 8, left margin 16 and right margin 8.
        float unit = (float) Utils.getScreenWidth(App.getContext())
                / TOTAL_UNITS; // Total units number, needs to be float for further calculation
        // Margin is truncated to whole pixels first, then halved for the horizontal spacing and
        // the right margin.
        float margin = (int) (MARGIN_UNITS * unit);
        float imgWidth = PICURE_WIDTH_UNITS * unit;
        float imgHeight = PICTURE_HEIGHT_UNITS * unit;

        // Set grid view spacing
        setVerticalSpacing((int) margin);
        setHorizontalSpacing((int) (margin / 2));

        // Margins can only be set through the parent-specific LayoutParams type; for any other
        // parent the left and right margins are left as they are.
        if (getParent() instanceof RelativeLayout) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = (int) margin;
            ((RelativeLayout.LayoutParams) getLayoutParams()).rightMargin = (int) (margin / 2);
        } else if (getParent() instanceof LinearLayout) {
            ((LinearLayout.LayoutParams) getLayoutParams()).leftMargin = (int) margin;
            ((LinearLayout.LayoutParams) getLayoutParams()).rightMargin = (int) (margin / 2);
        } else if (getParent() instanceof FrameLayout) {
            ((FrameLayout.LayoutParams) getLayoutParams()).leftMargin = (int) margin;
            ((FrameLayout.LayoutParams) getLayoutParams()).rightMargin = (int) (margin / 2);
        }

        // Add top and bottom margin to grid view
        setPadding(0, getPaddingTop() + (int) margin, 0, (int) margin);

        // Make it possible to scroll a bit past top and bottom rows
        setClipToPadding(false);

        // Stored for getPhotoIv, which sizes every cell's picture from these values.
        pictureWidthPixels = (int) imgWidth;
        pictureHeightPixels = (int) imgHeight;

        // 缓存图片
        favOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.theme_white)   //设置图片在下载期间显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(false)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();
    }

    /**
     * Items are read from the outer favs field; getCount and getItem index straight into it.
     */
    public class DraftAdapter extends BaseAdapter {
        private final LayoutInflater mLayoutInflater;

        public DraftAdapter(ArrayList<ClothingItem> data) {
            this.mLayoutInflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return favs.size();
        }

        @Override
        public Object getItem(int i) {
            return favs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            //可以理解为从vlist缓存池中拿出一个item实例
            if (convertView == null) {
                // A new cell is inflated and its child views cached in a ViewHolder tag; recycled
                // cells reuse that holder, so every view below is reset on each call.
                convertView = this.mLayoutInflater.inflate(R.layout.item_fav, viewGroup, false);
                holder = new ViewHolder();
                holder.pic = (ImageView) convertView.findViewById(R.id.imageView);
                holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tvDiscount = (TextView) convertView.findViewById(R.id.discount);
                holder.ibGuanzhu = (ImageView) convertView.findViewById(R.id.guanzhu);
                convertView.setTag(holder);
            } else {
                //类型强制转换
                holder = (ViewHolder) convertView.getTag();
            }

            final ClothingItem fav = favs.get(position);

            // getPhotoIv resizes the image view to the computed picture size before the loader
            // fills it.
            setImage(fav.pic_url,holder.getPhotoIv());
            // Example: for a name "@x@ hello" the first pattern matches "@x@ ", so the label
            // becomes "x " and the description "hello", and the loop stops.
            for(String patternS : TAG_PATTERNS){
                Pattern p = Pattern.compile(patternS);
                Matcher m = p.matcher(fav.name);
                if (m.find( )) {
                    String tags = m.group().replace("@","");
                    holder.tvDiscount.setText(tags);
                    tags = fav.name.substring(m.end()).replace("@","");
                    holder.tvDesc.setText(tags);
                    break;
                } else {
                    // Each non-matching pattern sets the default label and writes the name back
                    // without '@', so later patterns test the stripped name; if none matches, the
                    // default label and stripped name remain.
                    holder.tvDiscount.setText("衣拍推荐");
                    fav.name = fav.name.replace("@","");
                    holder.tvDesc.setText(fav.name);
                }
            }
            holder.setFollowImage(fav);
            holder.ibGuanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the current follow state; the local flag flips only
                    // after the server reports success.
                    App.getApiClient().getService().updateClothingFollow(LoginManager.getRequestToken(), fav.item_id, (!fav.follow), new Callback<TypeResult<EmptyResponse>>() {
                        @Override
                        public void success(TypeResult<EmptyResponse> emptyResponseTypeResult, Response response) {
                            if (emptyResponseTypeResult.isSuccess()) {
                                fav.follow = !fav.follow;
                                App.followCountChanged();
                            } else {
                                // Both toast calls cast getContext to Activity, so the grid must
                                // live in an Activity context.
                                ToastHelper.toastError(emptyResponseTypeResult, (Activity) getContext());
                            }
                            // Repaints the heart after any reply the server returns; on a network
                            // failure the heart is left unchanged.
                            holder.setFollowImage(fav);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ToastHelper.toastRetrofitError((Activity)getContext(),error);
                        }
                    });
                }
            });

            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getItemAtPosition looks the item up through this adapter, returning
                    // favs.get(position).
                    ClothingItem item = (ClothingItem) getItemAtPosition(position);
                    WebViewActivity.startWithUrl(item.url, (Activity)getContext());
                }
            });

            return convertView;
        }

        public void setImage(String pictureUrl, ImageView photoIv) {
            // Uses the static favOptions, so build must have run before any cell is drawn.
            ImageLoader.getInstance().displayImage(pictureUrl, photoIv, favOptions);
        }

        class ViewHolder {
            ImageView pic;
            TextView tvDesc;
            TextView tvPrice;
            TextView tvDiscount;
            ImageView ibGuanzhu;

            /**
             * Sizes the picture view to the computed grid cell size.
             *
             * @return ImageView for displaying the picture
             */
            public ImageView getPhotoIv() {
                // Set layout parameters to scale the image
                ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
                layoutParams.width = pictureWidthPixels;
                layoutParams.height = pictureHeightPixels;
                pic.requestLayout();
                return pic;
            }

            /**
             * Called on every bind and after each follow reply, so a recycled cell always shows
             * the current item's state.
             */
            public void setFollowImage(ClothingItem fav) {
                // Show the followed or not-followed heart
                if (fav.follow) {
                    ibGuanzhu.setImageDrawable(getContext().getResources().getDrawable(R.drawable.heart));
                } else {
                    ibGuanzhu.setImageDrawable(getContext().getResources().getDrawable(R.drawable.heart2));
                }
            }
        }
    }
}
