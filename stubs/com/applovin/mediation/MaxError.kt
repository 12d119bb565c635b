// Stand-in for AppLovin MAX's load or display error (com.applovin.mediation.MaxError).
package com.applovin.mediation

/**
 * The SDK's MaxError also gives a numeric code; this one has only a message.
 */
class MaxError(val message: String)
