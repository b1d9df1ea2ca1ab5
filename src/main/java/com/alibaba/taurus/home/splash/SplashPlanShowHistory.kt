package com.alibaba.taurus.home.splash

/**
 * How often a plan has been shown on one day.
 */
class SplashPlanShowHistory {
    var planId: String? = null
    var showTimes: Int = 0
}
