// Stand-in for the risk time-log reporter SDK's implantation callback (obfuscated name): lets the
// host add its own fields to every report.
package unnamed;

import java.util.HashMap;

public interface apz {
    HashMap getImplantation(HashMap<String, Object> infoMap);
}
