/*
 * Stand-in for the ad network SDK's AdEcpmInfo (the SDK can't be had here): what an ad that
 * showed earned, handed to every ad callback.
 */
package com.cssky.adadapter.model

class AdEcpmInfo(val placementId: String, val ecpm: String)
