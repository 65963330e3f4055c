// Replacement for the analytics SDK's interface of the on-device diagnostics agent (outside code).
package talvezo;

import android.os.IInterface;

public interface DiagMonInterface extends IInterface {
}
