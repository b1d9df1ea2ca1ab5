/*
 * Orders splash plans ascending by show count; each argument must be a SplashPlanItem at runtime.
 */
package taurus

import com.alibaba.taurus.home.splash.SplashPlanItem

import java.util.Comparator

class ShowTimesComparator<T> : Comparator<T> {

    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as SplashPlanItem).showTimes, (p1 as SplashPlanItem).showTimes)
    }
}
