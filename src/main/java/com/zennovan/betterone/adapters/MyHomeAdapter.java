package com.zennovan.betterone.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovan.betterone.R;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.interfaces.AdvertisingBrand;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Items come from BaseRecyclerAdapter. onCreate and onBind only create and fill the card for each
 * brand, and the base class passes the position to onBind as realPosition.
 */
public class MyHomeAdapter extends BaseRecyclerAdapter<AdvertisingBrand> {
    //ViewHolder 继承自 BaseRecyclerAdapter.Holder，构造方法中调用 super(view)

    class MyHolder extends Holder
    {
        TextView text;
        ImageView imageView;
        public MyHolder(View itemView) {
            super(itemView);
            //找到控件
            text=(TextView) itemView.findViewById(R.id.name);
            imageView=(ImageView)itemView.findViewById(R.id.pic);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view, parent, false);
        return new MyHolder(layout);
    }


    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, final AdvertisingBrand data) {
//viewHolder的实例是onCreate（）方法返回的对象
        if(viewHolder instanceof MyHolder)
        {
            //判断是不是我们自定义的类型，进行类型转换后使用自定义控件
            ((MyHolder) viewHolder).text.setText(data.getDesc());
            // Uses the app-wide advertisingInsideOptions for loading and caching the brand image.
            ImageLoader.getInstance().displayImage(data.getImage(), ((MyHolder) viewHolder).imageView, App.advertisingInsideOptions);
        }
    }


}
