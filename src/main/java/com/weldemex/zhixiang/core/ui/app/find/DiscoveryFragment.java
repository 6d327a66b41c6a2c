/*
 * Shows the Discover page as a vertical RecyclerView of modules. initView fills the adapter from
 * the cached JSON string when there is one. loadData reads the raw response body on an IO thread,
 * then on the main thread parses it, saves the raw string back to the cache and replaces the
 * adapter's modules. parseModules turns the JSON into DiscoverItemRes items and fills one typed
 * field per module type. ModuleAdapter builds a view per type index and binds that field, and
 * BannerAdapter pages the banner images and routes taps by link type.
 */
package com.weldemex.zhixiang.core.ui.app.find;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.databinding.FragmentDiscoverLayoutBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.app.find.adapter.BaseDiscoverCourseClassroomItemAdapter;
import com.weldemex.zhixiang.core.ui.app.find.adapter.DiscoverClassroomItemAdapter;
import com.weldemex.zhixiang.core.ui.app.find.adapter.DiscoverCourseItemAdapter;
import com.weldemex.zhixiang.core.ui.app.find.widget.DiscoverCouponSubItemContentView;
import com.weldemex.zhixiang.core.ui.app.find.widget.DiscoverFeatureMenuView;
import com.weldemex.zhixiang.core.ui.app.find.widget.DiscoverInformationView;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.zhixiang.core.ui.message.im.NewsActivity;
import com.weldemex.zhixiang.core.ui.study.SearchGoodsActivity;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Discover tab: the school's server-configured home page. The page is a list of modules
 * (banners, image-text menu, course and classroom lists, coupons, articles, posters); the last page read is
 * kept and shown first on the next start.
 */
public class DiscoveryFragment extends BaseFragment<FragmentDiscoverLayoutBinding, IBasePresenter> {

    /**
     * Supplies the school name, the discover request and the cached page string.
     */
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    /**
     * One Gson instance parses both the module list and each module's data.
     */
    private final Gson mGson = new Gson();
    private final ModuleAdapter mAdapter = new ModuleAdapter();

    @Override
    protected void initView(View rootView) {
        getBinding().tvSchoolName.setText(mSchoolService.getSchoolName());
        getBinding().easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().easyRecyclerView.setAdapter(mAdapter);
        // 右上角消息图标打开消息页
        getBinding().flNews.setOnClickListener(v -> startActivity(new Intent(getContext(), NewsActivity.class)));
        // 搜索图标打开商品搜索
        getBinding().esivSearch.setOnClickListener(v -> SearchGoodsActivity.launch());
        // An empty or null cache leaves the adapter empty until a network load succeeds.
        String cache = mSchoolService.getDiscoverDataToCache();
        if (!TextUtils.isEmpty(cache)) {
            mAdapter.setModules(parseModules(cache));
        }
    }

    @Override
    public void loadData() {
        // map is upstream of observeOn and subscribeOn moves the subscription to the IO scheduler,
        // so the blocking body read runs there; only onNext runs on the main thread.
        mSubscriptions.add(mSchoolService.getDiscoverData()
                .map(this::readBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        List<DiscoverItemRes> modules = parseModules(json);
                        // The raw string, not the parsed list, is cached, so initView parses it
                        // the same way; it is saved even when parsing yields no modules.
                        mSchoolService.saveDiscoverDataToCache(json);
                        // Set only here, after a network response, never from the cached page.
                        isLoadDataSuc = true;
                        mAdapter.setModules(modules);
                    }
                }));
    }

    private String readBody(ResponseBody body) {
        try {
            return body.string();
        } catch (IOException e) {
            // Wrapping the checked IOException lets it escape the map function; RxJava then
            // delivers it to the subscriber as an error instead of calling onNext.
            throw new RuntimeException(e);
        }
    }

    /**
     * Each module is {"type": ..., "moduleType": ..., "data": ...}; data is read into the typed
     * field of its type. Modules of a type this page does not show are dropped.
     */
    private List<DiscoverItemRes> parseModules(String json) {
        // Every path returns this list, never null, so setModules can take the result directly.
        List<DiscoverItemRes> modules = new ArrayList<>();
        List<DiscoverItemRes> items;
        try {
            items = mGson.fromJson(json, new TypeToken<List<DiscoverItemRes>>() {
            }.getType());
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "discover data not readable", e);
            return modules;
        }
        // Gson returns null for an empty document, which ends here with no modules.
        if (items == null) {
            return modules;
        }
        for (DiscoverItemRes item : items) {
            // Gson sets type to null when the JSON value matches no enum constant, so such entries
            // are skipped together with those lacking data.
            if (item == null || item.type == null || item.data == null) {
                continue;
            }
            // data was read as a generic value; turning it back into a JSON tree lets it be read
            // again as the concrete type chosen by the switch.
            JsonElement data = mGson.toJsonTree(item.data);
            switch (item.type) {
                case slide_show:
                    item.mBanner = fromJson(data, new TypeToken<List<DiscoverItemRes.Banner>>() {
                    }.getType());
                    break;
                // Course and classroom lists share one data shape; binding later tells them apart
                // by type.
                case course_list:
                case classroom_list:
                    item.mCourseClassroom = fromJson(data, DiscoverItemRes.CourseClassroom.class);
                    break;
                case graphic_navigation:
                    item.mImageTextMenuBeans = fromJson(data, new TypeToken<List<DiscoverItemRes.ImageTextMenuBean>>() {
                    }.getType());
                    break;
                case information:
                    item.mInformations = fromJson(data, new TypeToken<List<DiscoverItemRes.Information>>() {
                    }.getType());
                    break;
                case poster:
                    item.mPoster = fromJson(data, DiscoverItemRes.Poster.class);
                    break;
                case coupon:
                    item.mCoupon = fromJson(data, DiscoverItemRes.Coupon.class);
                    break;
                default:
                    continue;
            }
            modules.add(item);
        }
        return modules;
    }

    private <T> T fromJson(JsonElement data, Type type) {
        // T is inferred from the field being assigned, so each call site needs no cast.
        return mGson.fromJson(data, type);
    }

    private static class ModuleHolder extends RecyclerView.ViewHolder {
        ModuleHolder(View itemView) {
            super(itemView);
        }
    }

    private class ModuleAdapter extends RecyclerView.Adapter<ModuleHolder> {

        /**
         * Only setModules changes this list, always as a whole, followed by a full refresh
         * notification.
         */
        private final List<DiscoverItemRes> mModules = new ArrayList<>();

        void setModules(List<DiscoverItemRes> modules) {
            mModules.clear();
            mModules.addAll(modules);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // onCreateViewHolder compares this value with each Type's index to pick the view it
            // builds.
            return mModules.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return mModules.size();
        }

        @NonNull
        @Override
        public ModuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view;
            // Each listed type gets its own view; every other view type falls to the last branch,
            // which builds the title-and-list layout that the default case of onBindViewHolder
            // reads.
            if (viewType == DiscoverItemRes.Type.slide_show.index) {
                ViewPager pager = new ViewPager(context);
                // The pager gets a fixed 160dp height because a ViewPager does not size itself to
                // wrap_content.
                pager.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(160)));
                view = pager;
            } else if (viewType == DiscoverItemRes.Type.graphic_navigation.index) {
                view = LayoutInflater.from(context).inflate(R.layout.item_discover_feature_menu, parent, false);
            } else if (viewType == DiscoverItemRes.Type.information.index) {
                view = new DiscoverInformationView(context);
            } else if (viewType == DiscoverItemRes.Type.coupon.index) {
                LinearLayout coupons = new LinearLayout(context);
                coupons.setOrientation(LinearLayout.VERTICAL);
                view = coupons;
            } else if (viewType == DiscoverItemRes.Type.poster.index) {
                ImageView poster = new ImageView(context);
                poster.setAdjustViewBounds(true);
                view = poster;
            } else {
                LinearLayout list = new LinearLayout(context);
                list.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTextColor(ColorUtils.getColor(R.color.font_333333));
                title.setPadding(ConvertUtils.dp2px(15), ConvertUtils.dp2px(10), ConvertUtils.dp2px(15), ConvertUtils.dp2px(10));
                list.addView(title);
                RecyclerView items = new RecyclerView(context);
                // Nested scrolling is off so the inner list moves with the outer page instead of
                // scrolling on its own.
                items.setNestedScrollingEnabled(false);
                list.addView(items);
                view = list;
            }
            // Inflated views and the pager already have params; only views still without any get
            // full width and wrapped height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ModuleHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ModuleHolder holder, int position) {
            DiscoverItemRes module = mModules.get(position);
            Context context = holder.itemView.getContext();
            // The casts below hold because onCreateViewHolder built this holder's view for the
            // same type.
            switch (module.type) {
                // A fresh BannerAdapter on each bind replaces the one left on a recycled pager by
                // its previous module.
                case slide_show:
                    ((ViewPager) holder.itemView).setAdapter(new BannerAdapter(module.mBanner));
                    break;
                case graphic_navigation:
                    ((DiscoverFeatureMenuView) holder.itemView).setData(module.mImageTextMenuBeans);
                    break;
                case information:
                    ((DiscoverInformationView) holder.itemView).setList(module.mInformations);
                    break;
                case coupon:
                    // 首页优惠券：每张一个紧凑卡片（领取 / 去使用）
                    LinearLayout coupons = (LinearLayout) holder.itemView;
                    // A recycled holder still has the previous module's cards, so they are removed
                    // before this module's are added.
                    coupons.removeAllViews();
                    if (module.mCoupon.items != null) {
                        for (DiscoverItemRes.Coupon.ItemsBean coupon : module.mCoupon.items) {
                            DiscoverCouponSubItemContentView couponView = (DiscoverCouponSubItemContentView) LayoutInflater.from(context)
                                    .inflate(R.layout.item_discover_coupon, coupons, false);
                            couponView.setData(coupon, true);
                            coupons.addView(couponView);
                        }
                    }
                    break;
                case poster:
                    if (module.mPoster.image != null) {
                        GlideApp.with(context).load(DiscoverItemRes.handleImgUrl(module.mPoster.image.uri)).into((ImageView) holder.itemView);
                    }
                    break;
                default:
                    LinearLayout list = (LinearLayout) holder.itemView;
                    // The first child is the title TextView and the second the RecyclerView, in
                    // the order the last branch of onCreateViewHolder added them.
                    DiscoverItemRes.CourseClassroom courseClassroom = module.mCourseClassroom;
                    ((TextView) list.getChildAt(0)).setText(courseClassroom.title);
                    RecyclerView items = (RecyclerView) list.getChildAt(1);
                    // course_list gets the course item adapter; every other type reaching this
                    // branch gets the classroom adapter.
                    BaseDiscoverCourseClassroomItemAdapter adapter = module.type == DiscoverItemRes.Type.course_list
                            ? new DiscoverCourseItemAdapter(context) : new DiscoverClassroomItemAdapter(context);
                    // Any displayStyle other than "row", null included, gives a two-column grid;
                    // "row" gives a single column.
                    boolean grid = !"row".equals(courseClassroom.displayStyle);
                    items.setLayoutManager(grid ? new GridLayoutManager(context, 2) : new LinearLayoutManager(context));
                    adapter.setData(courseClassroom);
                    items.setAdapter(adapter);
                    break;
            }
        }
    }

    /**
     * Banner images; each image's content description is the banner title.
     */
    private static class BannerAdapter extends PagerAdapter {

        private final List<DiscoverItemRes.Banner> mBanners;

        BannerAdapter(List<DiscoverItemRes.Banner> banners) {
            // A null list becomes an empty one, so the pager shows no pages instead of failing in
            // getCount.
            mBanners = banners == null ? new ArrayList<>() : banners;
        }

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing identity
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            DiscoverItemRes.Banner banner = mBanners.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(banner.title);
            // The listener captures this banner, so each page opens its own link.
            imageView.setOnClickListener(v -> openLink(container.getContext(), banner.link));
            GlideApp.with(container.getContext()).load(banner.getImgUrl()).into(imageView);
            // The page is added to the container before it is returned, as PagerAdapter requires.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        /**
         * A banner's link: a course set, a classroom or a web page.
         */
        private void openLink(Context context, DiscoverItemRes.LinkBean link) {
            // A switch on a null enum throws NullPointerException, so a missing type returns
            // early.
            if (link == null || link.type == null) {
                return;
            }
            switch (link.type) {
                case course:
                    CourseSetActivity.launch(context, targetId(link));
                    break;
                case classroom:
                    ClassroomActivity.launch(context, targetId(link));
                    break;
                case url:
                    HTML5WebViewActivity.toActivity(context, DiscoverItemRes.handleImgUrl(link.url));
                    break;
                default:
                    break;
            }
        }

        /**
         * A number is truncated by intValue, so 12.0 becomes 12. Anything else is parsed from its
         * text, so "12" becomes 12, and a null or non-numeric target throws NumberFormatException.
         */
        private int targetId(DiscoverItemRes.LinkBean link) {
            // Gson reads the JSON number target as a Double.
            return link.target instanceof Number ? ((Number) link.target).intValue() : Integer.parseInt(String.valueOf(link.target));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the ImageView that instantiateItem added, so removing it undoes that
            // page.
            container.removeView((View) object);
        }
    }
}
