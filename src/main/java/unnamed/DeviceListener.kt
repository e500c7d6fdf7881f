/*
 * Callbacks for devices being added, removed or changed, with their selection state.
 */
package unnamed

interface DeviceListener {
    fun onDeviceAdded(device: MediaDevice)

    fun onDeviceRemoved(device: MediaDevice)

    fun onDeviceChanged(isSelected: Boolean, device: MediaDevice)
}
