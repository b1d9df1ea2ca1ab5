/*
 * Publishes whether the device has a usable network connection as a Boolean LiveData that listens
 * only while it is observed. onActive posts a snapshot from the active network info, then
 * registers one listener picked by API level: a default-network callback on N and up, a request
 * callback that checks capabilities on M, a plain availability callback on Lollipop, or a
 * connectivity broadcast receiver below that. Each callback tracks the networks it has seen as
 * usable and posts true while that set is non-empty. onInactive removes whichever listener was
 * stored, so the two lifecycle calls must alternate.
 */
package com.alibaba.taurus.im.utils

import android.arch.lifecycle.LiveData
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

class NetConnectionLiveData(private val context: Context) : LiveData<Boolean>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * A request with two transports matches a network that uses either one; it is built again on
     * each registration.
     */
    private val requestBuilder = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    /**
     * Set by whichever create callback ran last, and read by onInactive to unregister. If no
     * create call has run yet, reading it throws, and the catch in onInactive swallows that.
     */
    private lateinit var connectivityManagerCallback: ConnectivityManager.NetworkCallback
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            postCurrentNetworkState()
        }
    }

    public override fun onActive() {
        super.onActive()
        // Posting a snapshot first gives observers a value before any callback or broadcast
        // arrives.
        postCurrentNetworkState()
        try {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                    connectivityManager.registerDefaultNetworkCallback(createCapabilityCallback())
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                    registerMarshmallowCallback()
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ->
                    registerLollipopCallback()
                else -> {
                    context.registerReceiver(networkReceiver, IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION
                    ))
                }
            }
        } catch (e: Throwable) {
            // Registration failures are ignored
        }
    }

    public override fun onInactive() {
        super.onInactive()
        try {
            when {
                // Every branch of onActive from Lollipop up stores its callback in
                // connectivityManagerCallback, so this one unregister covers N, M and Lollipop.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ->
                    connectivityManager.unregisterNetworkCallback(connectivityManagerCallback)
                else -> context.unregisterReceiver(networkReceiver)
            }
        } catch (e: Throwable) {
            // Unregistration failures (e.g. nothing registered yet) are ignored
        }
    }

    private fun registerLollipopCallback() {
        connectivityManager.registerNetworkCallback(requestBuilder.build(), createLegacyCallback())
    }

    private fun registerMarshmallowCallback() {
        connectivityManager.registerNetworkCallback(requestBuilder.build(), createCapabilityCallback())
    }

    private fun createLegacyCallback(): ConnectivityManager.NetworkCallback {
        // Guard kept because the callback API exists only from Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw IllegalAccessError("Accessing wrong API version")
        }

        connectivityManagerCallback = object : ConnectivityManager.NetworkCallback() {
            // A fresh set for each registration, so state never carries over from an earlier
            // onActive.
            private val networks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) {
                networks.add(network)
                postValue(true)
            }

            override fun onLost(network: Network) {
                networks.remove(network)
                // Example: with wifi and cellular both up the set holds two; losing wifi leaves
                // one and posts true, and losing cellular after that posts false.
                postValue(networks.isNotEmpty())
            }
        }
        return connectivityManagerCallback
    }

    private fun createCapabilityCallback(): ConnectivityManager.NetworkCallback {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw IllegalAccessError("Accessing wrong API version")
        }

        connectivityManagerCallback = object : ConnectivityManager.NetworkCallback() {
            private val networks = mutableSetOf<Network>()

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                if (networkCapabilities == null) {
                    return
                }
                // Capabilities that lack either flag leave the set unchanged, so only onLost ever
                // takes a network out.
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    networks.add(network)
                    postValue(true)
                }
            }

            override fun onLost(network: Network) {
                // On N+ this is the default-network callback, told of a loss only when no
                // network is left, and never of the networks it moved away from.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) networks.clear() else networks.remove(network)
                postValue(networks.isNotEmpty())
            }
        }
        return connectivityManagerCallback
    }

    private fun postCurrentNetworkState() {
        val activeNetwork = connectivityManager.activeNetworkInfo
        // A null active network info turns into false through the safe call. postValue hands the
        // value to the main thread, so it is safe to call from callback threads.
        this@NetConnectionLiveData.postValue(activeNetwork?.isConnected == true)
    }
}
