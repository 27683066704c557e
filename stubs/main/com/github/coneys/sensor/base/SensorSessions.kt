// Stand-in for com.github.coneys EasySensors (base), which no registry here serves: while the lifecycle owner is started, each session's Android sensor is registered with SensorManager and its events go to the session's listener; a missing sensor is reported through onUnavailable.
package com.github.coneys.sensor.base

import android.app.ActivityThread
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

interface SensorListener<T> {
    fun onNewData(data: T)
    fun onNewAccuracy(accuracy: SensorAccuracy)
    fun onUnavailable()
}

enum class SensorAccuracy {
    NO_CONTACT, UNRELIABLE, LOW, MEDIUM, HIGH;

    companion object {
        fun of(status: Int) = values()[(status + 1).coerceIn(0, HIGH.ordinal)]
    }
}

interface SensorType<T> {
    val type: Int
    fun read(values: FloatArray): T
}

class SensorSession<T>(val sensor: SensorType<T>, val listener: SensorListener<T>) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent) {
        listener.onNewData(sensor.read(event.values))
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        listener.onNewAccuracy(SensorAccuracy.of(accuracy))
    }
}

class SensorSessions(
    private val sessions: Set<SensorSession<*>>,
    lifecycleOwner: LifecycleOwner
) : LifecycleEventObserver {

    // The owner need not be a Context (a fragment's view lifecycle owner is not): the application
    // is taken from the process.
    private val sensorManager =
        ActivityThread.currentApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> sessions.forEach { session ->
                val sensor = sensorManager.getDefaultSensor(session.sensor.type)
                if (sensor == null) {
                    session.listener.onUnavailable()
                } else {
                    sensorManager.registerListener(session, sensor, SensorManager.SENSOR_DELAY_GAME)
                }
            }
            Lifecycle.Event.ON_STOP -> sessions.forEach { sensorManager.unregisterListener(it) }
            else -> Unit
        }
    }
}
