/*
 * buildCachedPlayer creates a player that reads through a shared SimpleCache and starts it
 * looping; releasePlayer stops and frees it. The cache is created in the app cache directory on
 * first use and then kept in a field, so every player shares it for the life of the process.
 */
package com.dortemex.echo.common.utils

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * Background videos: a looping player whose downloads go through one disk cache.
 */
object ExoPlayerCacheUtil {
    /**
     * 200 MiB; once the cache grows past this, the least recently used entries are evicted.
     */
    private const val CACHE_SIZE = 200L * 1024 * 1024
    private var cache: SimpleCache? = null

    /**
     * SimpleCache allows only one instance per folder, so the instance is stored and reused. The
     * application context keeps it from holding an activity.
     */
    private fun cache(context: Context): SimpleCache = cache ?: SimpleCache(
        File(context.applicationContext.cacheDir, "video_cache"),
        LeastRecentlyUsedCacheEvictor(CACHE_SIZE),
        StandaloneDatabaseProvider(context.applicationContext)
    ).also { cache = it }

    fun buildCachedPlayer(context: Context, videoUrl: String, onError: (PlaybackException) -> Unit): ExoPlayer {
        // With FLAG_IGNORE_CACHE_ON_ERROR, a failed cache read falls back to the network.
        val dataSourceFactory = CacheDataSource.Factory()
            .setCache(cache(context))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        val player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
        // Only playback errors are forwarded to the caller.
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                onError(error)
            }
        })
        player.setMediaItem(MediaItem.fromUri(videoUrl))
        // REPEAT_MODE_ALL loops the single video endlessly.
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.playWhenReady = true
        // prepare starts buffering, and because playWhenReady is set, playback begins as soon as
        // enough is buffered.
        player.prepare()
        return player
    }

    /**
     * Accepts null and then does nothing, so a player that was never built can be passed.
     */
    fun releasePlayer(player: ExoPlayer?) {
        player?.stop()
        player?.release()
    }
}
