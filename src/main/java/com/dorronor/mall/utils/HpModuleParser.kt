/*
 * Builds the views for the home page's modules from their data beans: each parse function takes
 * the parent ViewGroup and one bean, and returns a view that the caller adds itself. Most
 * functions inflate a layout with attachToRoot false, fill it from the bean, wire clicks and
 * return it. Clicks either go through JHRoute.route with a link from the bean or start an activity
 * with an explicit Intent. The shop, goods and news modules only size and look up their views
 * here, then hand them to a global-layout listener that finishes the setup after layout. The
 * object holds no state, so calls are independent of each other and can happen in any order.
 */
package com.dorronor.mall.utils

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.branora.waimai.R
import com.dorronor.common.model.HpNewsRecommend
import com.dorronor.common.model.NewsComponent
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.parseColor
import com.dorronor.common.widget.UPMarqueeView
import com.dorronor.mall.activity.CommonActivityListActivity
import com.dorronor.mall.activity.IndexActivity
import com.dorronor.mall.adapter.HpBargainCardAdapter
import com.dorronor.mall.adapter.HpBargainLargeAdapter
import com.dorronor.mall.adapter.HpBargainListAdapter
import com.dorronor.mall.adapter.HpCouponAreaAdapter
import com.dorronor.mall.adapter.HpGroupBuyCardAdapter
import com.dorronor.mall.adapter.HpGroupBuyLargeAdapter
import com.dorronor.mall.adapter.HpGroupBuyListAdapter
import com.dorronor.mall.adapter.HpRecommendCardAdapter
import com.dorronor.mall.adapter.HpRecommendLargeAdapter
import com.dorronor.mall.adapter.HpRecommendListAdapter
import com.dorronor.mall.adapter.HpRecommendProductAdapter
import com.dorronor.mall.adapter.HpRushBuyCardAdapter
import com.dorronor.mall.adapter.HpRushBuyLargeAdapter
import com.dorronor.mall.adapter.HpRushBuyListAdapter
import com.dorronor.mall.adapter.MallCateVpAdapter
import com.dorronor.mall.adapter.RvNearbyAdapter
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpBargainBean
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.model.HpKeywordBean
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.mall.model.HpRecommendShop
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.widget.RvItemDecoration
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.adapter.SameCityTuijianAdapter
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeSameCityInfoRecommend
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.utils.GlideImageLoader
import com.dorronor.waimai.widget.RecommendWrapRecyclerView
import com.liaoinstan.springview.utils.DensityUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * A stateless holder of view builders. It has no fields, so calling one parse function never
 * affects another.
 */
object HpModuleParser {

    /**
     * 解析热门搜索关键字
     */
    fun parseHotSearchKey(parent: ViewGroup, data: HpKeywordBean): View {
        // Inflating against parent with attachToRoot false gives the root LayoutParams of the
        // parent's type but does not add it, so the caller decides where the view goes.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_hotsearch_key, parent, false)

        val llContainer = view.findViewById<LinearLayout>(R.id.ll_hot_search)
        llContainer.removeAllViews() //防止View的重复添加

        // The count is taken once so the loop can tell which keyword is last when it trims
        // margins.
        val size = data.content.size
        // Creates one TextView per keyword, in list order, with no upper limit on how many are
        // added to the row.
        data.content.forEachIndexed { index, keyword ->
            //给每个生成的关键字View设置布局参数
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Converts 8 dp to pixels with the screen density, then truncates. At density 3.0 this
            // gives 24 px on each side.
            lp.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.context.resources.displayMetrics).toInt()
            lp.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.context.resources.displayMetrics).toInt()
            // The first keyword loses its start margin and the last loses its end margin, so the
            // row sits flush with the container. With three keywords, index 0 gets 0/24 px, index
            // 1 gets 24/24 px and index 2 gets 24/0 px. A single keyword is both first and last,
            // so it gets 0/0.
            if (index == 0) {
                lp.marginStart = 0
            }
            if (index == size - 1) {
                lp.marginEnd = 0
            }
            val item = keyword.keyword
            val itemView = TextView(parent.context).apply {
                text = item
                // data.color is stored without a leading '#', so one is added here.
                // Color.parseColor throws IllegalArgumentException for any string it cannot parse,
                // such as a bare "#".
                setTextColor(Color.parseColor("#" + data.color))
                layoutParams = lp
                setOnClickListener {
                    // The search screen receives the clicked keyword under the "keyword" extra.
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when parent.context is
                    // not an Activity.
                    parent.context.startActivity(Intent(parent.context, NewSearchActivity::class.java).apply {
                        putExtra("keyword", item)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                }
            }
            llContainer.addView(itemView)
        }

        // The background is replaced only when a color is given. Otherwise the inflated layout
        // keeps its own background.
        if (!TextUtils.isEmpty(data.background_color)) {
            view.setBackgroundColor(Utils.parseColor(data.background_color))
        }

        return view
    }

    /**
     * 解析分类模块
     */
    fun parseCategory(parent: ViewGroup, data: HpCategoryBean): View {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_category, parent, false)
        // This overrides the layout's height with 200 dp in pixels, using the LayoutParams that
        // the parent generated during inflation.
        view.layoutParams = view.layoutParams.apply {
            height = DensityUtil.dip2px(parent.context, 200f)
        }

        val pager = view.findViewById<ViewPager>(R.id.vpCategory)
        val dotContainer = view.findViewById<LinearLayout>(R.id.llDots)

        // The listener gets the same dot container that the branches below fill. Dots are added
        // after registration, but before the view is shown, so no page change can happen before
        // they exist.
        pager.addOnPageChangeListener(CategoryPageChangeListener(dotContainer))

        // defaultX chooses the grid. "four" passes 4 columns to the adapter and counts 8
        // categories per page. "five" passes 5 and counts 10 per page. Any other value sets no
        // adapter and adds no dots, so the indicator is hidden below.
        when (data.defaultX) {
            "four" -> {
                //每页可容纳(8)个分类
                var pageCount = Math.ceil(data.content.size / 8.0).toInt()
                // The page count is the category count divided by 8, rounded up. For example, 17
                // categories give ceil(2.125) = 3 pages and 3 dots, while 0 categories give no
                // dots.
                for (index in 0 until pageCount) {
                    val dotView = View(parent.context)
                    // Only the first dot gets the highlight color, matching the pager's starting
                    // page 0. All other dots get the second color.
                    if (index == 0) {
                        dotView.setBackgroundColor(Color.parseColor("#FF00FF99"))
                    } else {
                        dotView.setBackgroundColor(Color.parseColor("#FFCCCCCC"))
                    }
                    // These sizes are raw pixels, not dp, so the dots look smaller on denser
                    // screens.
                    val lp = LinearLayout.LayoutParams(10, 10)
                    lp.marginStart = 8
                    lp.marginEnd = 8
                    dotContainer.addView(dotView, lp)
                }

                // The adapter gets the column count and the whole bean. A tapped category routes
                // to its own advlink.
                pager.adapter = MallCateVpAdapter(parent.context, 4).apply {
                    setData(data)
                    setOnCateClickListener { pos, cate ->
                        //跳转
                        JHRoute.route(cate.advlink)
                    }
                }
            }

            "five" -> {
                //每页可容纳(10)个分类
                var pageCount = Math.ceil(data.content.size / 10.0).toInt()
                // The same dot row as the "four" case, but with 10 categories per page. For
                // example, 25 categories give ceil(2.5) = 3 dots.
                for (index in 0 until pageCount) {
                    val dotView = View(parent.context)
                    if (index == 0) {
                        dotView.setBackgroundColor(Color.parseColor("#FF00FF99"))
                    } else {
                        dotView.setBackgroundColor(Color.parseColor("#FFCCCCCC"))
                    }
                    val lp = LinearLayout.LayoutParams(10, 10)
                    lp.marginStart = 8
                    lp.marginEnd = 8
                    dotContainer.addView(dotView, lp)
                }

                pager.adapter = MallCateVpAdapter(parent.context, 5).apply {
                    setData(data)
                    setOnCateClickListener { pos, cate ->
                        //跳转
                        JHRoute.route(cate.advlink)
                    }
                }
            }
        }

        // The indicator is hidden when there is at most one page. For example, 8 categories under
        // "four" give exactly one dot and no visible indicator.
        if (dotContainer.childCount <= 1) {
            dotContainer.visibility = View.GONE
        } else {
            dotContainer.visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(data.background_color)) {
            view.setBackgroundColor(Utils.parseColor(data.background_color))
        }

        return view
    }

    /**
     * 解析海报模块
     */
    fun parseBanner(parent: ViewGroup, data: HpBannerBean): View {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_looper_banner, parent, false)
        val banner = view.findViewById<Banner>(R.id.lyBanner)

        val metrics = parent.context.resources.displayMetrics
        banner.layoutParams = banner.layoutParams.apply {
            // The height follows the ratio key, with the width fixed to the screen width. On a
            // 1080 px wide screen, "p11" gives 1080, "p31" gives 360, "p54" gives 864 and "p169"
            // gives 607 (1080 / 1.777…). An unknown key keeps the layout's height.
            when (data.adminClass) {
                "p11" -> {
                    // 1:1
                    height = metrics.widthPixels
                }
                "p31" -> {
                    //3:1
                    height = (metrics.widthPixels / 3.0).toInt()
                }
                "p54" -> {
                    //5:4
                    height = (metrics.widthPixels / (5f / 4f)).toInt()
                }
                "p169" -> {
                    //16:9
                    height = (metrics.widthPixels / (16f / 9f)).toInt()
                }
            }
        }

        // Image URLs are collected in the same order as data.content, so a banner position can be
        // used directly as an index into data.content in the listener below.
        val images = ArrayList<String>()
        data.content.forEach { banner ->
            images.add(banner.banner)
        }

        banner.apply {
            // The banner auto-plays and waits 5000 ms between pages.
            isAutoPlay(true)
            setDelayTime(5000)
            setImages(images)
            setImageLoader(GlideImageLoader())
            // With banner_lunbo "hide", a tap anywhere on the banner routes to the module-level
            // data.advlink. start() is not called in this branch. Any other value routes each
            // tapped image to its own advlink and calls start().
            if (data.banner_lunbo == "hide") {
                setOnClickListener {
                    JHRoute.route(data.advlink)
                }
            } else {
                // The position indexes data.content directly, which works because images was built
                // from data.content in the same order.
                setOnBannerListener { position ->
                    JHRoute.route(data.content[position].advlink)
                }
                start()
            }
        }

        if (!TextUtils.isEmpty(data.background_color)) {
            view.setBackgroundColor(Utils.parseColor(data.background_color))
        }
        return view
    }

    /**
     * 解析抢购
     */
    fun parseRushBuy(parent: ViewGroup, data: HpRushBuyBean): View {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_rush_to_buy, parent, false)

        val ivTitle = view.findViewById<ImageView>(R.id.ivTitle)
        // The title image is loaded only when title.style is "show"; any other style hides it.
        // Tapping the title opens the shared activity list screen with type "rushToBuy".
        if (data.title.style == "show") {
            Glide.with(parent.context)
                    .asBitmap()
                    .load(data.title.photo)
                    .into(ivTitle)
            ivTitle.setOnClickListener {
                parent.context.startActivity(Intent(parent.context, CommonActivityListActivity::class.java).apply {
                    putExtra("type", "rushToBuy")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        } else {
            ivTitle.visibility = View.GONE
        }

        val rvRushBuy = view.findViewById<RecyclerView>(R.id.rvRushBuy)
        // defaultX selects the layout: "small" is a vertical list, "middle" is a 2-column grid
        // with item decoration, and "big" is a vertical list of large items. Each uses its own
        // adapter, colored with newX.color. Any other value leaves the RecyclerView without a
        // layout manager or adapter.
        when (data.defaultX) {
            "small" -> {
                rvRushBuy.layoutManager = LinearLayoutManager(parent.context)
                rvRushBuy.adapter = HpRushBuyListAdapter(data.newX.color).apply {
                    // Inside apply, this.data is the adapter's own list and the bare data is the
                    // module bean. The qualifier picks the adapter's list, which is then filled
                    // with every item.
                    this.data.addAll(data.items)
                }
            }

            "middle" -> {
                rvRushBuy.layoutManager = GridLayoutManager(parent.context, 2)
                rvRushBuy.addItemDecoration(RvItemDecoration(parent.context, 8, true))
                rvRushBuy.adapter = HpRushBuyCardAdapter(data.newX.color).apply {
                    this.data.addAll(data.items)
                }
            }

            "big" -> {
                rvRushBuy.layoutManager = LinearLayoutManager(parent.context)
                rvRushBuy.adapter = HpRushBuyLargeAdapter(data.newX.color).apply {
                    this.data.addAll(data.items)
                }
            }
        }

        return view
    }

    /**
     * 解析团购
     */
    fun parseGroupBuy(parent: ViewGroup, data: HpGroupBuyBean): View {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_group_buy, parent, false)

        val ivTitle = view.findViewById<ImageView>(R.id.ivTitle)
        // Follows the same title rule as the rush-buy module, but the list screen is opened with
        // type "groupBuy".
        if (data.title.style == "show") {
            Glide.with(parent.context)
                    .asBitmap()
                    .load(data.title.photo)
                    .into(ivTitle)
            ivTitle.setOnClickListener {
                parent.context.startActivity(Intent(parent.context, CommonActivityListActivity::class.java).apply {
                    putExtra("type", "groupBuy")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        } else {
            ivTitle.visibility = View.GONE
        }

        // The whole module is hidden when items is null or empty. The list below is still
        // configured either way.
        view.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE

        // The three group-buy layouts mirror the rush-buy ones. Only the "middle" grid here has no
        // item decoration, and only the "big" adapter also receives the button settings.
        when (data.defaultX) {
            "small" -> {
                val rvGroupBuy = view.findViewById<RecyclerView>(R.id.rvGroupBuy)
                rvGroupBuy.layoutManager = LinearLayoutManager(parent.context)
                rvGroupBuy.adapter = HpGroupBuyListAdapter(data.newX.color).apply {
                    this.data.addAll(data.items)
                }
            }

            "middle" -> {
                val rvGroupBuy = view.findViewById<RecyclerView>(R.id.rvGroupBuy)
                rvGroupBuy.layoutManager = GridLayoutManager(parent.context, 2)
                rvGroupBuy.adapter = HpGroupBuyCardAdapter(data.newX.color).apply {
                    this.data.addAll(data.items)
                }
            }

            "big" -> {
                val rvGroupBuy = view.findViewById<RecyclerView>(R.id.rvGroupBuy)
                rvGroupBuy.layoutManager = LinearLayoutManager(parent.context)
                rvGroupBuy.adapter = HpGroupBuyLargeAdapter(data.newX.color, data.button).apply {
                    this.data.addAll(data.items)
                }
            }
        }

        return view
    }

    /**
     * 解析砍价
     */
    fun parseBargain(parent: ViewGroup, data: HpBargainBean): View {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_bargain, parent, false)

        val ivTitle = view.findViewById<ImageView>(R.id.ivTitle)
        // Follows the same title rule, with type "bargainList" for the list screen.
        if (data.title.style == "show") {
            Glide.with(parent.context)
                    .asBitmap()
                    .load(data.title.photo)
                    .into(ivTitle)
            ivTitle.setOnClickListener {
                parent.context.startActivity(Intent(parent.context, CommonActivityListActivity::class.java).apply {
                    putExtra("type", "bargainList")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        } else {
            ivTitle.visibility = View.GONE
        }

        // Hidden when items is null or empty, using the same rule as the group-buy module.
        view.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE

        // All three bargain adapters receive newX.style, newX.color and the button settings.
        // defaultX only changes the layout manager: "middle" is a 2-column grid and the other two
        // are vertical lists.
        when (data.defaultX) {
            "small" -> {
                val rvBargain = view.findViewById<RecyclerView>(R.id.rvBargain)
                rvBargain.layoutManager = LinearLayoutManager(parent.context)
                rvBargain.adapter = HpBargainListAdapter(data.newX.style, data.newX.color, data.button).apply {
                    this.data.addAll(data.items)
                }
            }

            "middle" -> {
                val rvBargain = view.findViewById<RecyclerView>(R.id.rvBargain)
                rvBargain.layoutManager = GridLayoutManager(parent.context, 2)
                rvBargain.adapter = HpBargainCardAdapter(data.newX.style, data.newX.color, data.button).apply {
                    this.data.addAll(data.items)
                }
            }

            "big" -> {
                val rvBargain = view.findViewById<RecyclerView>(R.id.rvBargain)
                rvBargain.layoutManager = LinearLayoutManager(parent.context)
                rvBargain.adapter = HpBargainLargeAdapter(data.newX.style, data.newX.color, data.button).apply {
                    this.data.addAll(data.items)
                }
            }
        }

        return view
    }

    /**
     * 解析推荐
     */
    fun parseRecommend(parent: ViewGroup, data: HpRecommendBean): View {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_hpm_recommend, parent, false)

        val ivTitle = view.findViewById<ImageView>(R.id.ivTitle)
        // Unlike the other title images, this one opens IndexActivity with no extras and without
        // FLAG_ACTIVITY_NEW_TASK.
        if (data.title.style == "show") {
            Glide.with(parent.context)
                    .asBitmap()
                    .load(data.title.photo)
                    .into(ivTitle)
            ivTitle.setOnClickListener {
                parent.context.startActivity(Intent(parent.context, IndexActivity::class.java))
            }
        } else {
            ivTitle.visibility = View.GONE
        }

        // Hidden when items is null or empty. The small, middle and big layouts follow the same
        // pattern as the bargain module.
        view.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE

        when (data.defaultX) {
            "small" -> {
                val rvRecommend = view.findViewById<RecyclerView>(R.id.rvRecommend)
                rvRecommend.layoutManager = LinearLayoutManager(parent.context)
                rvRecommend.adapter = HpRecommendListAdapter(data.newX.style, data.newX.color, data.button).apply {
                    this.data.addAll(data.items)
                }
            }

            "middle" -> {
                val rvRecommend = view.findViewById<RecyclerView>(R.id.rvRecommend)
                rvRecommend.layoutManager = GridLayoutManager(parent.context, 2)
                rvRecommend.adapter = HpRecommendCardAdapter(data.newX.style, data.newX.color, data.button).apply {
                    this.data.addAll(data.items)
                }
            }

            "big" -> {
                val rvRecommend = view.findViewById<RecyclerView>(R.id.rvRecommend)
                rvRecommend.layoutManager = LinearLayoutManager(parent.context)
                rvRecommend.adapter = HpRecommendLargeAdapter(data.newX.style, data.newX.color, data.button).apply {
                    this.data.addAll(data.items)
                }
            }
        }

        return view
    }

    /**
     * 解析店铺模块
     */
    fun parseShop(parent: ViewGroup,
                  data: HpShopBean,
                  statusBarHeight: Int,
                  actionBarHeight: Int,
                  waimaiData: HomeShopItems?,
                  mallData: ShopListBean?): View {

        val view: View
        // from == "all" picks the mall shop layout. Every other value, including null, picks the
        // waimai shop layout. Both must contain the ids looked up below.
        if (data.from == "all") {
            view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_shop, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_waimai_shop, parent, false)
        }

        // The cast works only when the parent generates LinearLayout.LayoutParams during
        // inflation, which means a LinearLayout parent. Any other parent type makes this cast
        // throw ClassCastException.
        val lp = view.layoutParams as LinearLayout.LayoutParams
        //高度设置为屏幕高度减去标题栏高度
        val metrics = parent.context.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        lp.width = width
        // The module fills the screen width and the screen height minus the action bar. For
        // example, a 1080×2340 screen with a 168 px action bar gives 1080×2172.
        lp.height = height - actionBarHeight
        // requestLayout makes the changed LayoutParams take effect on the next layout pass.
        view.requestLayout()

        //左边分类
        val rvShopsCategory = view.findViewById<RecyclerView>(R.id.rv_three_menu)
        val smartRefresh = view.findViewById<SmartRefreshLayout>(R.id.srlMain)
        // Pull-to-refresh is turned off for the embedded list, so the page's own refresh is not
        // duplicated inside the module.
        smartRefresh.setEnableRefresh(false)
        var hasThree = false
        // The left category column appears only when waimaiData exists and has at least one tag.
        // hasThree records that result so the layout listener gets the same decision.
        if (waimaiData == null || waimaiData.tags == null || waimaiData.tags.size == 0) {
            rvShopsCategory.visibility = View.GONE
        } else {
            rvShopsCategory.visibility = View.VISIBLE
            hasThree = true
        }

        //右边店铺
        val rvShops = view.findViewById<RecyclerView>(R.id.rvShops)
        val llShopCategory = view.findViewById<View>(R.id.llShopCategory)

        // List setup is deferred to ShopLayoutListener, which runs on global layout. It receives
        // every view found here along with the shop data, both data sources and hasThree.
        view.viewTreeObserver.addOnGlobalLayoutListener(ShopLayoutListener(
                view, data, parent, llShopCategory, mallData, rvShops, smartRefresh, hasThree, waimaiData, rvShopsCategory
        ))

        return view
    }

    /**
     * 解析商品模块
     */
    fun parseGoods(parent: ViewGroup, data: HpGoodsBean, statusBarHeight: Int, actionBarHeight: Int, goodsBean: GoodsBean?): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_goods, parent, false)
        val lp = view.layoutParams as LinearLayout.LayoutParams
        //高度设置为屏幕高度减去标题栏高度
        val metrics = parent.context.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        lp.width = width
        // Uses the same sizing as the shop module. For example, a 2340 px tall screen with a 168
        // px action bar gives a 2172 px tall module.
        lp.height = height - actionBarHeight
        view.requestLayout()

        val style = data.newX.style

        val smartRefresh = view.findViewById<SmartRefreshLayout>(R.id.srlMain)
        // Pull-to-refresh is disabled here as well.
        smartRefresh.setEnableRefresh(false)

        //商品列表
        val rvGoods = view.findViewById<RecyclerView>(R.id.rvShopGoods)
        //商品分类
        val llGoodsCategory = view.findViewById<View>(R.id.llGoodsCategory)

        // Filling the goods categories and list is left to GoodsCategoryLayoutListener, which runs
        // on global layout.
        view.viewTreeObserver.addOnGlobalLayoutListener(GoodsCategoryLayoutListener(
                view, parent, llGoodsCategory, goodsBean, data, rvGoods, smartRefresh
        ))

        return view
    }

    /**
     * 解析营销活动模块
     */
    fun parseActivity(parent: ViewGroup, data: HpActivityBean): View {
        val view: View

        // defaultX picks one of nine layouts. Each layout reads a fixed number of content entries
        // by index: stA uses all of them, stG 1, stB 2, stC 3, stD, stE and stI 4, and stF and stH
        // 6. A shorter list throws IndexOutOfBoundsException, because ?. only protects against a
        // null element.
        when (data.defaultX) {
            // 单行平铺
            "stA" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_1, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                // In every style, the title banner is shown only when title.banner is non-empty,
                // and tapping it routes title.advlink. Otherwise it is hidden.
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val rvCoupons = view.findViewById<RecyclerView>(R.id.rv_coupons)
                // stA lays out all coupons in one horizontal row and gives the adapter the whole
                // content list.
                rvCoupons.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                rvCoupons.adapter = HpCouponAreaAdapter().apply {
                    this.data.addAll(data.content)
                }
            }

            // 两栏平铺
            "stB" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_2, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivLeft = view.findViewById<ImageView>(R.id.iv_left)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[0].banner)
                        .into(ivLeft)
                // Each tile routes the advlink of its own content entry. The ?. only handles a
                // null element; the index must still exist.
                ivLeft.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }

                val ivRight = view.findViewById<ImageView>(R.id.iv_right)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[1].banner)
                        .into(ivRight)
                ivRight.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }
            }

            // 一大两小
            "stC" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_4, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivLeft = view.findViewById<ImageView>(R.id.iv_left)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[0].banner)
                        .into(ivLeft)
                // stC places entry 0 in the large left tile and entries 1 and 2 in the stacked top
                // and bottom tiles.
                ivLeft.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }

                val ivTop = view.findViewById<ImageView>(R.id.iv_top)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[1].banner)
                        .into(ivTop)
                ivTop.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }

                val ivBottom = view.findViewById<ImageView>(R.id.iv_bottom)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[2].banner)
                        .into(ivBottom)
                ivBottom.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }
            }

            // 横版2*2
            "stD" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_5, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                // stD fills a 2×2 grid row by row: entries 0 and 1 on top, entries 2 and 3 on the
                // bottom.
                val ivLeftTop = view.findViewById<ImageView>(R.id.iv_left_top)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[0]?.banner)
                        .into(ivLeftTop)
                ivLeftTop.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }

                val ivRightTop = view.findViewById<ImageView>(R.id.iv_right_top)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[1]?.banner)
                        .into(ivRightTop)
                ivRightTop.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }

                val ivLeftBottom = view.findViewById<ImageView>(R.id.iv_left_bottom)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[2]?.banner)
                        .into(ivLeftBottom)
                ivLeftBottom.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }

                val ivRightBottom = view.findViewById<ImageView>(R.id.iv_right_bottom)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[3]?.banner)
                        .into(ivRightBottom)
                ivRightBottom.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }
            }

            // 一大三小
            "stE" -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_6, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                // stE uses entry 0 for the large thumbnail and entries 1 to 3 for the smaller
                // tiles beside it.
                val ivBigThumb = view.findViewById<ImageView>(R.id.iv_big_thumb)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[0].banner)
                        .into(ivBigThumb)
                ivBigThumb.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }

                val ivBigLeft = view.findViewById<ImageView>(R.id.iv_big_left)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[1]?.banner)
                        .into(ivBigLeft)
                ivBigLeft.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }

                val ivSmallLeft = view.findViewById<ImageView>(R.id.iv_small_left)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[2]?.banner)
                        .into(ivSmallLeft)
                ivSmallLeft.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }

                val ivSmallRight = view.findViewById<ImageView>(R.id.iv_small_right)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[3]?.banner)
                        .into(ivSmallRight)
                ivSmallRight.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }
            }

            "stF" -> {//两大四小
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_7, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                // stF uses entries 0 and 1 for the two large tiles and entries 2 to 5 for the four
                // small ones, left pair first.
                val ivLeft = view.findViewById<ImageView>(R.id.iv_left)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[0]?.banner)
                        .into(ivLeft)
                ivLeft.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }

                val ivRight = view.findViewById<ImageView>(R.id.iv_right)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[1]?.banner)
                        .into(ivRight)
                ivRight.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }


                val ivLeftOne = view.findViewById<ImageView>(R.id.iv_left_one)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[2]?.banner)
                        .into(ivLeftOne)
                ivLeftOne.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }

                val ivLeftTwo = view.findViewById<ImageView>(R.id.iv_left_two)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[3]?.banner)
                        .into(ivLeftTwo)
                ivLeftTwo.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }

                val ivRightOne = view.findViewById<ImageView>(R.id.iv_right_one)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[4]?.banner)
                        .into(ivRightOne)
                ivRightOne.setOnClickListener { JHRoute.route(data.content[4]?.advlink) }

                val ivRightTwo = view.findViewById<ImageView>(R.id.iv_right_two)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[5]?.banner)
                        .into(ivRightTwo)
                ivRightTwo.setOnClickListener { JHRoute.route(data.content[5]?.advlink) }
            }

            "stG" -> { //单行3列
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_3, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                // Although stG is labelled as a row of three, only entry 0 is read and bound.
                val ivBigThumb = view.findViewById<ImageView>(R.id.iv_big_thumb)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[0].banner)
                        .into(ivBigThumb)
                ivBigThumb.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }
            }

            "stH" -> {//12宫格(小)
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_act_style_8, parent, false)
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                // stH fills two rows of three: entries 0 to 2 on the top row, left to right, and
                // entries 3 to 5 on the bottom row.
                val ivTopLeft = view.findViewById<ImageView>(R.id.iv_top_left)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[0]?.banner)
                        .into(ivTopLeft)
                ivTopLeft.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }

                val ivTopMiddle = view.findViewById<ImageView>(R.id.iv_top_middle)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[1]?.banner)
                        .into(ivTopMiddle)
                ivTopMiddle.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }

                val ivTopRight = view.findViewById<ImageView>(R.id.iv_top_right)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[2]?.banner)
                        .into(ivTopRight)
                ivTopRight.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }

                val ivBottomLeft = view.findViewById<ImageView>(R.id.iv_bottom_left)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[3]?.banner)
                        .into(ivBottomLeft)
                ivBottomLeft.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }

                val ivBottomMiddle = view.findViewById<ImageView>(R.id.iv_bottom_middle)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[4]?.banner)
                        .into(ivBottomMiddle)
                ivBottomMiddle.setOnClickListener { JHRoute.route(data.content[4]?.advlink) }

                val ivBottomRight = view.findViewById<ImageView>(R.id.iv_bottom_right)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[5]?.banner)
                        .into(ivBottomRight)
                ivBottomRight.setOnClickListener { JHRoute.route(data.content[5]?.advlink) }
            }

            "stI" -> {//12宫格(大)
                view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_act_style_9, parent, false)
                // stI sets a background from background_color with '#' added in front. The shared
                // step after the when sets the background again whenever background_color is
                // non-empty, so that later call decides the final color in that case.
                view.setBackgroundColor(parseColor("#" + data.background_color))
                val ivTitle = view.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context)
                            .asBitmap()
                            .load(data.title.banner)
                            .into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivTopLeft = view.findViewById<ImageView>(R.id.iv_top_left)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[0]?.banner)
                        .into(ivTopLeft)
                ivTopLeft.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }

                val ivTopRight = view.findViewById<ImageView>(R.id.iv_top_right)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[1]?.banner)
                        .into(ivTopRight)
                ivTopRight.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }

                val ivBottomLeft = view.findViewById<ImageView>(R.id.iv_bottom_left)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[2]?.banner)
                        .into(ivBottomLeft)
                ivBottomLeft.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }

                val ivBottomRight = view.findViewById<ImageView>(R.id.iv_bottom_right)
                Glide.with(parent.context)
                        .asBitmap()
                        .load(data.content[3]?.banner)
                        .into(ivBottomRight)
                ivBottomRight.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }
            }

            else -> {
                // An unknown style produces an empty plain View, which still gets the background
                // color below.
                view = View(parent.context)
            }
        }

        // This step applies to every style, including the empty fallback view.
        if (!TextUtils.isEmpty(data.background_color)) {
            view.setBackgroundColor(Utils.parseColor(data.background_color))
        }

        return view
    }

    /**
     * 解析商家公告模块
     */
    fun parserGonggao(parent: ViewGroup, data: HomeGonggaoBean): View {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_gonggao_layout, parent, false)

        val content = view.findViewById<TextView>(R.id.tv_gonggao)
        // The notice is shown only when open is exactly "1". Any other value, including null,
        // hides the whole view.
        if (!data.open.equals("1")) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            // gonggao can be null, and then the text is set to null.
            val title = data.gonggao?.title
            content.text = title
        }

        // The click listener is attached even when the view is hidden, but a hidden view receives
        // no clicks.
        content.setOnClickListener {
            JHRoute.route(data.gonggao?.link)
        }

        return view
    }

    /**
     * 解析推荐商品模块
     */
    fun parseRecommendProduct(parent: ViewGroup, data: HpRecommendProduct): View {
        // The view is built in code, not inflated. It is a vertical RecyclerView that fills the
        // width and wraps its content.
        val view = RecyclerView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutManager = LinearLayoutManager(parent.context)
        // defaultX is passed to the adapter together with the context, and every item is added in
        // one call.
        view.adapter = HpRecommendProductAdapter(parent.context, data.defaultX).apply {
            addData(data.items)
        }

        // Adds 8 dp of top padding only. For example, density 2.75 gives 22 px.
        val padding = dp2px(8, parent.context).toInt()
        view.setPadding(0, padding, 0, 0)
        return view
    }

    /**
     * 解析推荐商家模块
     */
    fun parseRecommendShop(parent: ViewGroup, data: HpRecommendShop): View {
        // Built in code like the product module, with a white background and a vertical list.
        val view = RecyclerView(parent.context)
        view.setBackgroundColor(Color.WHITE)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutManager = LinearLayoutManager(parent.context)
        // The adapter receives youhui from the bean, and all items are added at once.
        view.adapter = RvNearbyAdapter(parent.context, data.youhui).apply {
            addItemDataList(data.items)
        }

        return view
    }

    /**
     * 解析同城推荐模块
     */
    fun parserSameCityTuijian(parent: ViewGroup, sameCityTuijianBean: HomeSameCityInfoRecommend): View {
        val context = parent.context

        val inflater = LayoutInflater.from(context)
        val tjView = inflater.inflate(R.layout.samecity_tuijian_layout, parent, false)
        val headView = inflater.inflate(R.layout.samecity_tuijian_head_layout, parent, false)

        val tjRv = tjView.findViewById<RecommendWrapRecyclerView>(R.id.rv_samecity_tuijian)
        val headImg = headView.findViewById<ImageView>(R.id.tuijian_head_img)

        // Head image visibility is set only when title is non-null. It is shown only when style is
        // "show" and photo is non-empty; otherwise it is hidden.
        if (sameCityTuijianBean.title != null) {
            if (sameCityTuijianBean.title.style.equals("show") && !TextUtils.isEmpty(sameCityTuijianBean.title.photo)) {
                headImg.visibility = View.VISIBLE
                Glide.with(context)
                        .load(sameCityTuijianBean.title.photo)
                        .into(headImg)
            } else {
                headImg.visibility = View.GONE
            }
        }

        // The click handler reads title.advlink without a null check on title, and routes only
        // when the link is non-empty.
        headImg.setOnClickListener {
            if (!TextUtils.isEmpty(sameCityTuijianBean.title.advlink)) {
                JHRoute.route(sameCityTuijianBean.title.advlink)
            }
        }

        // The head layout is attached as the header of the wrapping RecyclerView after the adapter
        // is set. The bean is handed to the adapter last.
        tjRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val sameCityTuijianAdapter = SameCityTuijianAdapter(context)
        tjRv.adapter = sameCityTuijianAdapter
        tjRv.addHeaderView(headView)

        sameCityTuijianAdapter.setSameCityInfoRecommendBean(sameCityTuijianBean)
        return tjView
    }

    /**
     * 解析动态模块
     */
    fun parseNewsComponent(parent: ViewGroup, data: NewsComponent, actionBarHeight: Int, statusBarHeight: Int): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_news, parent, false)

        val smartRefresh = view.findViewById<SmartRefreshLayout>(R.id.srlMain)
        // Refresh is disabled so only the page-level refresh applies.
        smartRefresh.setEnableRefresh(false)

        val miIndicator = view.findViewById<MagicIndicator>(R.id.mi_indicator)
        val rvList = view.findViewById<RecyclerView>(R.id.rvList)

        // The indicator and list are passed to NewsCategoryLayoutListener, which runs after layout. Unlike
        // the shop and goods modules, this view's height is not forced to the screen height here.
        view.viewTreeObserver.addOnGlobalLayoutListener(NewsCategoryLayoutListener(view, parent, miIndicator,
                rvList, smartRefresh, data))

        return view
    }

    /**
     * 解析动态推荐模块
     */
    fun parseNewsRecommend(parent: ViewGroup, newsRecommend: HpNewsRecommend): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_news_recommend_layout, parent, false)
        // The arrow routes the module's advlink only when it is non-empty.
        view.findViewById<View>(R.id.iv_arrow).setOnClickListener {
            if (!TextUtils.isEmpty(newsRecommend.advlink)) {
                JHRoute.route(newsRecommend.advlink)
            }
        }

        // The title photo is loaded into iv_image through Utils.LoadStrPicture.
        Utils.LoadStrPicture(parent.context, newsRecommend.title.photo, view.findViewById(R.id.iv_image))
        val upmMarqueeView = view.findViewById<UPMarqueeView>(R.id.up_mview)
        // Items are given to the marquee before setViews is called. A tapped entry passes its item
        // to the callback, which routes that item's link field.
        upmMarqueeView.setData(newsRecommend.items)
        upmMarqueeView.setViews()
        upmMarqueeView.setOnItemClickListener { link ->
            JHRoute.route(link.link)
        }

        return view
    }
}
