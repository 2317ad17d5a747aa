/*
 * Shows a list of AppInfo entries as rows with a rounded icon and a name. A tap on a row launches
 * the app if its package is installed, and otherwise downloads its APK. onCreateViewHolder
 * inflates item_exit, and AppViewHolder caches the row's views once. onBindViewHolder fills them
 * for a position and attaches the click handler. The list is kept by reference, so changes to it
 * show only after the adapter is notified.
 */
package app.exit.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.cqadlib.common.RoundedCornerTransform;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrenia.smsdk.api.R;
import com.lanrenia.smsdk.api.data.AppInfo;
import com.lanrenia.cqadlib.common.ApkDownloader;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    private Context context;
    private List<AppInfo> apps;

    public AppListAdapter(Context context, List<AppInfo> apps){
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public @NonNull AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_exit, parent, false);

        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        // Final so the click listener below can capture the entry; every rebind replaces the row's
        // listener with one bound to the new entry.
        final AppInfo appInfo = apps.get(position);

        RequestOptions requestOptions = new RequestOptions().transform(
                //上下文context,圆角大小为6
                new RoundedCornerTransform(context, 6)
        );
        //显示图片
        Glide.with(context).load(appInfo.icon_url).apply(requestOptions).into(holder.iconView);

        holder.nameView.setText(appInfo.apkname);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //APP启动
                if (AppUtils.isAppInstalled(appInfo.packageName)){
                    AppUtils.launchApp(appInfo.packageName);
                }else{
                    // When the app is not installed and there is no download URL, the tap does
                    // nothing.
                    if (appInfo.url.isEmpty()){
                        return;
                    }
                    //下载更新
                    ApkDownloader.download(context,appInfo.url, appInfo.apkname, appInfo.app_des);
                }
            }
        });
    }

    /**
     * 自定义内置类
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        /**
         * Looks both views up once per inflated row, so binding never has to search the view tree
         * again.
         */
        public AppViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
