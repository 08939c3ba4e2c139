/*
 * Packs a list of web view assets into one session replay protobuf event, sending each asset only
 * as its content digest and type.
 */
package com.solraren.android.sdk

import com.solraren.android.internal.features.webviewbridge.assets.WebViewAsset

internal class WebViewAssetsEvent(
    assets: ArrayList<WebViewAsset>
) : ProtoEvent() {

    val assets: List<WebViewAsset> = assets

    override fun toProto(): SessionReplayEvent = SessionReplayEvent.newBuilder().apply {
        WebViewAssets.newBuilder().apply {
            val mappedAssets = this@WebViewAssetsEvent.assets.map { wvAsset ->
                AssetHash.newBuilder().apply {
                    setContentDigest(wvAsset.contentDigest)
                    // A null asset type throws NullPointerException here and stops the whole event
                    // from being built.
                    setType(wvAsset.type!!)
                }.build()
            }
            addAllAssetHashes(mappedAssets)
        }.also {
            setNsWebView(it.build())
        }
    }.build()
}
