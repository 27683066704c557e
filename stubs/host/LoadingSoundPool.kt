// Part of the Robolectric host (AppHost.kt), registered in src/test/resources/robolectric.properties:
// Android's SoundPool tells its OnLoadCompleteListener when each sample it was asked to load is ready;
// Robolectric's shadow tells nobody, so this one reports each load as done, on the main looper.
package stubs.host

import android.content.Context
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowSoundPool

@Implements(SoundPool::class)
class LoadingSoundPool : ShadowSoundPool() {
    @RealObject
    private lateinit var pool: SoundPool
    private var listener: SoundPool.OnLoadCompleteListener? = null

    @Implementation
    override fun setOnLoadCompleteListener(listener: SoundPool.OnLoadCompleteListener?) {
        super.setOnLoadCompleteListener(listener)
        this.listener = listener
    }

    @Implementation
    override fun load(context: Context, resId: Int, priority: Int): Int =
        super.load(context, resId, priority).also { sampleId ->
            Handler(Looper.getMainLooper()).post { listener?.onLoadComplete(pool, sampleId, 0) }
        }
}
