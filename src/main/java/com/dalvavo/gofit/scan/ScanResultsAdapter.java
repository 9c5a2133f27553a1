/*
 * Backs a RecyclerView list of nearby Bluetooth scan results. addScanResult keeps only devices
 * whose advertised name is on a fixed list. It updates a device that is already listed in place,
 * and otherwise adds it while the list holds fewer than 20, sorted by signal strength.
 * onBindViewHolder turns each advertised name into a display label and matching icon, with the
 * device address on the second line. Row clicks pass through one shared listener to an optional
 * OnAdapterItemClickListener.
 */
package com.dalvavo.gofit.scan;

import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.Utils;
import com.caltenex.ble.scan.bean.CRPScanDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ScanResultsAdapter extends RecyclerView.Adapter<ScanResultsAdapter.ViewHolder> {
    private static final Comparator<CRPScanDevice> SORTING_COMPARATOR = new Comparator<CRPScanDevice>() {
        // Orders by descending RSSI: for lhs -70 and rhs -40 the result is -40 - (-70) = 30, which
        // is positive, so the -40 device sorts ahead.
        @Override public int compare(CRPScanDevice lhs, CRPScanDevice rhs) {
            // Strongest signal (nearest band) first.
            return rhs.getRssi() - lhs.getRssi();
        }
    };
    private final List<CRPScanDevice> data;
    private OnAdapterItemClickListener onAdapterItemClickListener;
    /**
     * One listener instance is shared by every row. It forwards the clicked row view, not its
     * position, and drops clicks while no OnAdapterItemClickListener is set.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            if (onAdapterItemClickListener != null) {
                onAdapterItemClickListener.onAdapterViewClick(view);
            }
        }
    };


    void addScanResult(CRPScanDevice CRPScanDevice) {
        BluetoothDevice device = CRPScanDevice.getDevice();
        String deviceName = device.getName();
        Utils.myDebug("addScanResult:name:" + deviceName);
        Utils.myDebug("addScanResult:device:" + device);

        // FIT751 and the F-series names must match case exactly, while the rest ignore case. A
        // null name matches nothing, because each test calls equals on the literal. Devices that
        // fail the filter leave only the debug log behind.
        if (("FIT751".equals(deviceName)) || ("F600".equals(deviceName)) || ("F601".equals(deviceName))
                || ("F-601".equals(deviceName)) || ("F602".equals(deviceName)) || ("F-602".equals(deviceName))
                || ("f602".equals(deviceName)) || ("F603".equals(deviceName)) || ("F605".equals(deviceName))
                || ("M28".equalsIgnoreCase(deviceName)) || ("m28".equalsIgnoreCase(deviceName))
                || ("Y7".equalsIgnoreCase(deviceName)) || ("Y 7".equalsIgnoreCase(deviceName))
                || ("V6".equalsIgnoreCase(deviceName)) || ("V11".equalsIgnoreCase(deviceName))
                || ("P68 Pro".equalsIgnoreCase(deviceName))
                || ("P69".equalsIgnoreCase(deviceName)) || ("P70".equalsIgnoreCase(deviceName))
                || ("P71".equalsIgnoreCase(deviceName)) || ("F64HR".equalsIgnoreCase(deviceName))
                || ("L2".equalsIgnoreCase(deviceName)) || ("H19".equalsIgnoreCase(deviceName))
                || ("V60".equalsIgnoreCase(deviceName)) || ("v60".equalsIgnoreCase(deviceName))
                || ("Y6pro".equalsIgnoreCase(deviceName)) || ("y6pro".equalsIgnoreCase(deviceName))

                ) {

            // A known device is found by BluetoothDevice equality, which compares addresses. It is
            // replaced in place and only its row is redrawn, without re-sorting, so a changed RSSI
            // does not move it until a later new device triggers a sort.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getDevice().equals(CRPScanDevice.getDevice())) {
                    data.set(i, CRPScanDevice);
                    notifyItemChanged(i);
                    return;
                }
            }
            // With 20 rows already present, a new device is not added, but the list is still
            // re-sorted and fully refreshed.
            if (data.size() < 20) {
                data.add(CRPScanDevice);
            }
            Collections.sort(data, SORTING_COMPARATOR);
            notifyDataSetChanged();
        }


    }

    void clearScanResults() {
        data.clear();
        notifyDataSetChanged();
    }

    ScanResultsAdapter() {
        data = new ArrayList<>();
    }

    /**
     * Position must lie in 0..getItemCount()-1, otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    public CRPScanDevice getItemAtPosition(int position) {
        return data.get(position);
    }

    @Override public int getItemCount() {
        return data.size();
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        // Names are tested top to bottom and the first match wins. For example, "F-601" shows
        // "CV0A-2" and "F601" shows "CV0A-1", with the same cv0a icon.
        BluetoothDevice device = data.get(position).getDevice();
        if (("F-601").equals(device.getName())) {
            holder.line1.setText("CV0A-2");
            holder.icon.setImageResource(R.drawable.cv0a);
        } else if (("F601").equals(device.getName())) {
            holder.line1.setText("CV0A-1");
            holder.icon.setImageResource(R.drawable.cv0a);
        } else if (("F-602").equals(device.getName())) {
            holder.line1.setText("CV02-2");
            holder.icon.setImageResource(R.drawable.cv02);
        } else if (("F602").equals(device.getName()) || ("f602").equals(device.getName())) {
            holder.line1.setText("CV02-1");
            holder.icon.setImageResource(R.drawable.cv02);
        } else if (("F600").equals(device.getName()) || ("FIT751").equals(device.getName())) {
            holder.line1.setText("CV01");
            holder.icon.setImageResource(R.drawable.cv01);
        } else if (("F603").equals(device.getName())) {
            holder.line1.setText("CV03");
            holder.icon.setImageResource(R.drawable.cv03);
        } else if (("F605").equals(device.getName())) {
            holder.line1.setText("CV05");
            holder.icon.setImageResource(R.drawable.cv05);
        } else if (("M28").equalsIgnoreCase(device.getName()) || ("m28").equals(device.getName())) {
            holder.line1.setText("CV28M");
            holder.icon.setImageResource(R.drawable.cv28m);
        } else if (("Y7").equalsIgnoreCase(device.getName()) || ("Y 7").equals(device.getName())) {
            holder.line1.setText("CV70Y");
            holder.icon.setImageResource(R.drawable.cv70y);
        } else if (("V6").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV60V");
            holder.icon.setImageResource(R.drawable.cv60v);
        } else if (("V11").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV11V");
            holder.icon.setImageResource(R.drawable.cv11v);
        } else if (("P68 Pro").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV68P");
            holder.icon.setImageResource(R.drawable.cv68p);
        } else if (("P69").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV69P");
            holder.icon.setImageResource(R.drawable.cv69p);
        } else if (("P70").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV70P");
            holder.icon.setImageResource(R.drawable.cv70p);
        } else if (("P71").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV71P");
            holder.icon.setImageResource(R.drawable.cv71p);
        } else if (("F64HR").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV04");
            holder.icon.setImageResource(R.drawable.cv04);
        } else if (("L2").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV20L");
            holder.icon.setImageResource(R.drawable.cv20l);
        } else if (("H19").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV19H");
            holder.icon.setImageResource(R.drawable.cv19h);
        } else if (("V60").equalsIgnoreCase(device.getName()) || ("v60").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV600");
            holder.icon.setImageResource(R.drawable.cv600);
        } else if (("Y6pro").equalsIgnoreCase(device.getName()) || ("y6pro").equalsIgnoreCase(device.getName())) {
            holder.line1.setText("CV60Y");
            holder.icon.setImageResource(R.drawable.cv60y);
        }
        // The address line is set for every row, whatever branch the name took.
        holder.line2.setText(device.getAddress());


    }

    @Override public ScanResultsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself. The list_scan
        // layout must contain text1, text2 and icon, since the ViewHolder binding requires all
        // three.
        View view = inflater.inflate(R.layout.list_scan, parent, false);
        view.setOnClickListener(onClickListener);
        return new ViewHolder(view);
    }

    void setOnAdapterItemClickListener(
            OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    interface OnAdapterItemClickListener {
        void onAdapterViewClick(View view);
    }

    /**
     * ButterKnife.bind fills these three fields through the matching ViewBinding class, which
     * throws if the inflated row lacks any of the ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(android.R.id.text1) TextView line1;
        @BindView(android.R.id.text2) TextView line2;
        @BindView(android.R.id.icon) ImageView icon;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
