/*
 * Shows scanning texts in a list whose rows can be dragged to reorder them. initializeList stores
 * the row layout and the drop callback, attaches the ItemTouchHelper and installs a
 * ScanningListAdapter. Each drag move goes to the adapter's swapItems, and the stored callback
 * runs when the helper clears a dragged view. The view observes the owner's lifecycle and detaches
 * the helper on ON_DESTROY.
 */
package pl.norririo.stratapp.games.gameTypes.scanning.view.list

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.stratapp.base.layoutInflater
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningText

class ScanningRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), LifecycleObserver {
    private val manager by lazy {
        ScanningViewHolderManager { parent ->
            context.layoutInflater.inflate(layoutId, parent, false).let { view ->
                ScanningViewHolder(view).apply {
                    // Dragging starts as soon as the item is touched
                    itemView.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            itemTouchHelper.startDrag(this)
                        }
                        // Returning false leaves the touch unconsumed, so the event still reaches
                        // the row's other touch handling.
                        false
                    }
                }
            }
        }
    }
    private val itemTouchHelper by lazy {
        ItemTouchHelper(DragCallback(
            { first: Int, second: Int -> scanningAdapter.swapItems(first, second) },
            { clearViewCallback?.invoke() }
        ))
    }
    lateinit var scanningAdapter: ScanningListAdapter
    /**
     * Read each time a row is inflated, so it must be set before the adapter is installed; it
     * stays 0 until initializeList runs.
     */
    private var layoutId = 0
    private var clearViewCallback: (() -> Unit)? = null
    /**
     * Throws if initializeList has not run yet, because scanningAdapter is lateinit, or if the
     * adapter's items are null.
     */
    val items: List<ScanningText> get() = scanningAdapter.items!!

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        itemTouchHelper.attachToRecyclerView(null)
    }

    /**
     * Must run before items or any drag; it registers this view for the owner's lifecycle
     * events.
     */
    fun initializeList(layoutId: Int, lifecycleOwner: LifecycleOwner, clearViewCallback: () -> Unit) {
        lifecycleOwner.lifecycle.addObserver(this)
        this.layoutId = layoutId
        this.clearViewCallback = clearViewCallback
        // Attaching here also forces the lazy helper, and with it the lazy adapter's swap
        // callback, before any row exists.
        itemTouchHelper.attachToRecyclerView(this)
        scanningAdapter = ScanningListAdapter(manager)
        adapter = scanningAdapter
    }
}
