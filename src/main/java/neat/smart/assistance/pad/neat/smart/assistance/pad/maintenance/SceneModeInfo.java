/*
 * A plain data holder for a scene mode's level, icon type and name, with getters and setters.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

public class SceneModeInfo {
    private int Level;//情景模式级别
    private int IcoType;//情景模式图标类型
    private String ModeName;//情景模式名称


    /**
     * The defaults are level 0, icon type 1 and the name "自定义", meaning custom.
     */
    public SceneModeInfo(){
        Level = 0;
        IcoType = 1;
        ModeName = "自定义";
    }
    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }
    public int getIcoType() {
        return IcoType;
    }

    public void setIcoType(int icoType) {
        IcoType = icoType;
    }
    public String getModeName(){
        return ModeName;
    }
    public void setModeName(String name){
        this.ModeName = name;
    }

}
