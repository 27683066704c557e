// Stand-in for com.github.coneys EasySensors (rotation), which no registry here serves: reads Android's game rotation vector as roll (x) and pitch (y) in degrees, shifted by 90 so that a device lying flat gives 90 and 90.
package com.github.coneys.sensor.rotation

import android.hardware.Sensor
import android.hardware.SensorManager
import com.github.coneys.sensor.base.SensorType

data class RotationValue(val xAngle: Float, val yAngle: Float)

class GameRotationSensor : SensorType<RotationValue> {
    override val type = Sensor.TYPE_GAME_ROTATION_VECTOR

    override fun read(values: FloatArray): RotationValue {
        val matrix = FloatArray(9)
        val orientation = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(matrix, values)
        SensorManager.getOrientation(matrix, orientation)
        return RotationValue(
            xAngle = Math.toDegrees(orientation[2].toDouble()).toFloat() + 90f,
            yAngle = Math.toDegrees(orientation[1].toDouble()).toFloat() + 90f
        )
    }
}
