/*
 * Room table of staff records keyed by uid.
 */
package unnamed

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/**
 * Indexes speed lookups by staffId and by the tenantId plus staffCode pair; neither is unique.
 */
@Entity(
    indices = arrayOf(
        Index("staffId"),
        Index("tenantId", "staffCode")
    )
)
class StaffEntity {
    @PrimaryKey
    var uid: String = ""
    var staffId: String = ""
    var tenantId: String = ""
    var staffCode: String = ""
    var name: String = ""
}
