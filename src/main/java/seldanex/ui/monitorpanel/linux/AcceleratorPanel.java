package seldanex.ui.monitorpanel.linux;

import java.util.HashMap;

import java.util.ArrayList;

import seldanex.CommandKeys;
import seldanex.ui.monitorpanel.CpuInfo;
import seldanex.ui.monitorpanel.panel.CommandListPanel;

public class AcceleratorPanel extends CommandListPanel {

    public AcceleratorPanel(){
        setCommand("cat /proc/cpuinfo");
    }

    @Override
    public void parse() {

        ArrayList<CpuInfo> cpuInfos=new ArrayList<>();

        // Text with both "BogoMIPS" and "Hardware" is read as one flat block into a single
        // CpuInfo; any other output is split per processor.
        if(result.contains("BogoMIPS")&&
                result.contains("Hardware")
        ){
            CpuInfo cpuInfo=new CpuInfo();
            cpuInfos.add(cpuInfo);
            String[] rows=CommandKeys.splitLines(result) ;
            int coreSum=0;
            // Each "processor" line raises the count, so cores ends as the number of such
            // lines, e.g. four entries give 4.
            for(int i=0;i<rows.length;i++){
                String row=rows[i].trim();
                if(row.equals("")){
                    continue;
                }
                // Rows without a colon give null here; a "BogoMIPS" row without a value counts 0.
                String value=openListeners(row);
                if(row.startsWith("BogoMIPS")) {
                    cpuInfo.bogoMips = CommandKeys.isEmpty(value) ? 0 : Float.parseFloat(value);
                }else if(row.startsWith("cpu_model_name")||row.startsWith("model name")) {
                    cpuInfo.name=value;
                }else if(row.startsWith("processor")){
                    coreSum++;
                    cpuInfo.cores=coreSum;
                }else if(row.startsWith("Processor")){
                    cpuInfo.name=value;
                }
            }
        }else {
            // One block per logical processor, separated by blank lines
            String[] coreStrList = result.split("\n\n");
            ArrayList<CoreInfo> coreList = new ArrayList<>();

            for (int i = 0; i < coreStrList.length; i++) {
                String coreStr = coreStrList[i];
                // The check ignores case, so blocks with "Processor" are kept too; blocks without
                // it, such as stray trailing text, are skipped.
                if (coreStr.toLowerCase().contains("processor")) {
                    CoreInfo core = new CoreInfo();
                    core.parse(coreStr);
                    coreList.add(core);
                }
            }

            // Group the logical processors by physical id
            HashMap<Integer, CpuInfo> cpuinfoTable = new HashMap<>();

            for (CoreInfo core : coreList) {
                // Cores that never set "physical id" keep the default 0 and all fall into one
                // group.
                if (!cpuinfoTable.containsKey(core.DEFAULT_HEIGHT)) {
                    CpuInfo cpuInfo = new CpuInfo();
                    cpuinfoTable.put(core.DEFAULT_HEIGHT, cpuInfo);
                    cpuInfos.add(cpuInfo);
                }
                // Later cores in a group overwrite its fields, so each CpuInfo holds the values of
                // the last core read for that id.
                CpuInfo cinfo = cpuinfoTable.get(core.DEFAULT_HEIGHT);
                cinfo.bogoMips = core.ralteFen;
                cinfo.cache = core.errorListeners;
                cinfo.cores = core.openListeners > 0 ? core.openListeners : cinfo.cores + 1;
                cinfo.name = core.closeListeners;
                cinfo.freq = core.cmdListPanel;
            }
        }
        // Replaced on every run; an empty list results when no block matches.
        ServerInfo.cpuInfoList=cpuInfos;
    }
    String openListeners(String line){
        String value=null;
        // Only the first colon splits, so "a: b:c" gives "b:c".
        int index=line.indexOf(":");
        if(index>-1){
            String endStr=line.substring(index+1);
            value=endStr.trim();
        }

        return value;
    }
    class CoreInfo{
        boolean DEFAULT_WIDTH=false;
        int DEFAULT_HEIGHT;
        int openListeners;
        String closeListeners = "";
        String cmdListPanel;
        String errorListeners;
        float ralteFen;
        void parse(String content){
            String[] rows = CommandKeys.splitLines(content);
            int cpusum = 0;

            CpuInfo cpuInfo = null;

            for (int i = 0; i < rows.length; i++) {
                String row = rows[i].trim();
                // Rows without a colon are skipped before any key test, so no parse call sees
                // null.
                String value = openListeners(row);

                if (value == null) {
                    continue;
                }

                if (row.startsWith("model name")) {
                    closeListeners = value;
                } else if (row.startsWith("physical id")) {
                    DEFAULT_HEIGHT = Integer.parseInt(value);
                } else if (row.startsWith("cpu MHz")) {
                    cmdListPanel = value;
                } else if (row.startsWith("cache size")) {
                    errorListeners = value;
                } else if (row.toLowerCase().startsWith("bogomips")) {
                    ralteFen = Float.parseFloat(value);
                } else if (row.startsWith("cpu cores")) {
                    openListeners = Integer.parseInt(value);
                }
            }

        }


    }

}
