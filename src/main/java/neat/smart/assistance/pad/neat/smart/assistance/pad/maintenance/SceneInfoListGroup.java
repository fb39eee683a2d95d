/*
 * Holds one step of a scene: a delay in seconds kept as a string, and the equipment run at that
 * step. The defaults of "0" and an empty list make SceneExpandableAdapter show a fresh group as
 * immediate with no tiles.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import com.solrono.assistance.DCEquipment;

import java.util.ArrayList;
import java.util.List;

public class SceneInfoListGroup {

    /*时延*/
    private String timeDelay = "0";

    private List<DCEquipment> equipmentInfos = new ArrayList<DCEquipment>();

    public String getTimeDelay() {
        return timeDelay;
    }

    public void setTimeDelay(String timeDelay) {
        this.timeDelay = timeDelay;
    }

    public List<DCEquipment> getEquipmentInfos() {
        return equipmentInfos;
    }

    public void setEquipmentInfos(List<DCEquipment> equipmentInfos) {
        this.equipmentInfos = equipmentInfos;
    }
}
