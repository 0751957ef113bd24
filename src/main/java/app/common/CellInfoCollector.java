/*
 * Lists the cell towers the phone reports as DeviceInfo.BaseStation objects, one for each usable
 * CDMA, GSM, LTE or WCDMA cell. Every entry shares the mobile country code taken from the operator
 * string. Each entry reads its network code, area code, cell id and signal level from that cell's
 * own identity and strength. The list is empty when there is no telephony service, the coarse
 * location permission is missing, the API level is 31 or higher, or the system returns no cell
 * info.
 */
package app.common;

import utils.PermissionUtils;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.xb.topnews.net.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class CellInfoCollector {
    /**
     * Returns a raw ArrayList whose elements are DeviceInfo.BaseStation; callers cast them.
     */
    public static ArrayList collectCellStations(Context context) {
        String substring;
        ArrayList arrayList = new ArrayList();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager != null) {
            // The first three characters of the operator code are used as the country code, so
            // "310260" gives "310". A null or shorter string throws, which leaves the code empty.
            substring = telephonyManager.getNetworkOperator();
            try {
                substring = substring.substring(0, 3);
            } catch (Exception e) {
                substring = "";
            }
            // Both the helper and ContextCompat must report the coarse permission as granted (0 is
            // PERMISSION_GRANTED).
            if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                int i = Build.VERSION.SDK_INT;
                // This is always true once the check above has passed, because coarse is tested
                // first; the API level below 31 is the part that decides.
                boolean zHasPermission = PermissionUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                        || PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
                if (zHasPermission && i < 31) {
                    List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
                    if (allCellInfo == null) {
                        return arrayList;
                    }
                    for (CellInfo cellInfo : allCellInfo) {
                        // The zero defaults stay for any other cell type, so its networkId of 0
                        // makes the filter below drop it.
                        int networkId = 0;
                        int systemId = 0;
                        int basestationId = 0;
                        int cdmaDbm = 0;
                        DeviceInfo.BaseStation.NetworkType type = null;
                        if (cellInfo instanceof CellInfoCdma) {
                            CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                            CellIdentityCdma cellIdentity = cellInfoCdma.getCellIdentity();
                            // For CDMA, the system id is stored as the network code and the
                            // network id as the area code.
                            systemId = cellIdentity.getSystemId();
                            networkId = cellIdentity.getNetworkId();
                            basestationId = cellIdentity.getBasestationId();
                            cdmaDbm = cellInfoCdma.getCellSignalStrength().getCdmaDbm();
                            type = DeviceInfo.BaseStation.NetworkType.CDMA;
                        } else if (cellInfo instanceof CellInfoGsm) {
                            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                            CellIdentityGsm cellIdentity2 = cellInfoGsm.getCellIdentity();
                            systemId = cellIdentity2.getMnc();
                            networkId = cellIdentity2.getLac();
                            basestationId = cellIdentity2.getCid();
                            cdmaDbm = cellInfoGsm.getCellSignalStrength().getDbm();
                            type = DeviceInfo.BaseStation.NetworkType.GSM;
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                            CellIdentityLte cellIdentity3 = cellInfoLte.getCellIdentity();
                            systemId = cellIdentity3.getMnc();
                            networkId = cellIdentity3.getTac();
                            basestationId = cellIdentity3.getCi();
                            cdmaDbm = cellInfoLte.getCellSignalStrength().getDbm();
                            type = DeviceInfo.BaseStation.NetworkType.LTE;
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                            CellIdentityWcdma cellIdentity4 = cellInfoWcdma.getCellIdentity();
                            CellSignalStrengthWcdma cellSignalStrength = cellInfoWcdma.getCellSignalStrength();
                            int mnc = cellIdentity4.getMnc();
                            networkId = cellIdentity4.getLac();
                            basestationId = cellIdentity4.getCid();
                            cdmaDbm = cellSignalStrength.getDbm();
                            systemId = mnc;
                            type = DeviceInfo.BaseStation.NetworkType.WCDMA;
                        }
                        // Integer.MAX_VALUE is the platform's marker for an unavailable field. A
                        // cell with any such id, or with area code 0, is skipped; for example, an
                        // LTE cell reporting TAC 0 adds nothing. The signal level is not checked.
                        if (systemId != Integer.MAX_VALUE && networkId != Integer.MAX_VALUE && basestationId != Integer.MAX_VALUE && networkId != 0) {
                            DeviceInfo.BaseStation baseStation = new DeviceInfo.BaseStation();
                            baseStation.setMcc(substring);
                            baseStation.setMnc(String.valueOf(systemId));
                            baseStation.setLac(networkId);
                            baseStation.setCellId(basestationId);
                            baseStation.setDbm(cdmaDbm);
                            baseStation.setType(type);
                            arrayList.add(baseStation);
                        }
                    }
                }
            }
        }
        return arrayList;
    }
}
