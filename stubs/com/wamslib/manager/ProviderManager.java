// Stand-in for the WAMS ad mediation service's ProviderManager, which can't be had here: a plain
// token for the start ad that WAMS.loadInterstitialAtStart hands out and showInterstitialAtStart takes.
package com.wamslib.manager;

public class ProviderManager {
}
