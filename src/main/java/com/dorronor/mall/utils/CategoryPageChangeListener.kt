/*
 * Highlights the page indicator dot for the selected ViewPager page: on each selection every child
 * of dotsLayout is recolored, with the dot at the selected index getting the highlight color and
 * all others the plain one.
 */
package com.dorronor.mall.utils

import android.graphics.Color
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

class CategoryPageChangeListener(private val dotsLayout: LinearLayout) :
        ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

        val size = dotsLayout.childCount
        // This assumes one dot per page; a position at or past childCount matches no index, so
        // every dot gets the plain color.
        for (i in 0 until size) {
            if (i == position) {
                dotsLayout.getChildAt(position)
                        .setBackgroundColor(Color.parseColor("#FF00FF99"))
            } else {
                dotsLayout.getChildAt(i)
                        .setBackgroundColor(Color.parseColor("#FFCCCCCC"))
            }

        }

    }
}
