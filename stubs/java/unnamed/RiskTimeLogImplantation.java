// Stand-in for the risk time-log reporter SDK's implantation callback (the SDK's own name is shrunk):
// lets the host add its own fields to every report.
package unnamed;

import java.util.HashMap;

public interface RiskTimeLogImplantation {
    HashMap getImplantation(HashMap<String, Object> infoMap);
}
