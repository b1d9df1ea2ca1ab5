/*
 * Holds splash settings: an optional group of plan items plus a show rule whose counts default to
 * 1 and 3.
 */
package com.alibaba.taurus.home.splash

class SplashPlanConfig {

    var selfops_5001: Selfops? = null

    class Selfops {
        var hitPlans: List<SplashPlanItem>? = null
        var showRule: SplashShowRule? = null
    }

    class SplashShowRule {
        var showTimes: Int = 1
        var showNums: Int = 3
    }
}
