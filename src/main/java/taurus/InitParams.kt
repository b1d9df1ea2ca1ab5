package taurus

/**
 * What the IM login hands the network bridge: user agent params and backup server addresses.
 */
class InitParams(
    val userAgentParams: HashMap<String, String>?,
    val backupAddresses: ArrayList<String>
)
