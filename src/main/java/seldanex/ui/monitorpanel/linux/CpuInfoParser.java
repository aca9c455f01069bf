/*
 * Runs "cat /proc/cpuinfo" and replaces ServerInfo.cpuInfoList with what it finds. Output holding
 * both "BogoMIPS" and "Hardware" keys gives a single CpuInfo whose cores is the count of
 * "processor" lines. Any other output is split into blank-line-separated processor blocks, each
 * read by CoreInfo. Those blocks are grouped by physical id into one CpuInfo per id, in order of
 * first appearance.
 */
package seldanex.ui.monitorpanel.linux;

import java.util.HashMap;

import java.util.ArrayList;

import seldanex.AppUtil;
import seldanex.ui.monitorpanel.CpuInfo;
import seldanex.ui.monitorpanel.panel.CommandParser;

public class CpuInfoParser extends CommandParser {

    public CpuInfoParser(){
        setCommand("cat /proc/cpuinfo");
    }

    @Override
    public void parse() {

        ArrayList<CpuInfo> cpuInfos=new ArrayList<>();

        if(result.contains("BogoMIPS")&&
                result.contains("Hardware")
        ){
            CpuInfo cpuInfo=new CpuInfo();
            cpuInfos.add(cpuInfo);
            String[] rows=AppUtil.splitLines(result) ;
            int coreSum=0;
            // Each "processor" line raises the count, so cores ends as the number of such
            // lines, e.g. four entries give 4.
            for(int i=0;i<rows.length;i++){
                String row=rows[i].trim();
                if(row.equals("")){
                    continue;
                }
                // Rows without a colon give null here; a "BogoMIPS" row without a value counts 0.
                String value=valueOf(row);
                if(row.startsWith("BogoMIPS")) {
                    cpuInfo.bogoMips = AppUtil.isEmpty(value) ? 0 : Float.parseFloat(value);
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
                // Blocks without a "processor" key, such as trailing text, are ignored.
                if (coreStr.toLowerCase().contains("processor")) {
                    CoreInfo core = new CoreInfo();
                    core.parse(coreStr);
                    coreList.add(core);
                }
            }

            // Group the logical processors by physical id
            HashMap<Integer, CpuInfo> cpuinfoTable = new HashMap<>();

            for (CoreInfo core : coreList) {
                // A block without a "physical id" row keeps 0, so on such output all blocks fall
                // into one group.
                if (!cpuinfoTable.containsKey(core.physicalId)) {
                    CpuInfo cpuInfo = new CpuInfo();
                    cpuinfoTable.put(core.physicalId, cpuInfo);
                    cpuInfos.add(cpuInfo);
                }
                CpuInfo cinfo = cpuinfoTable.get(core.physicalId);
                cinfo.bogoMips = core.bogoMips;
                cinfo.cache = core.cache;
                // The block's "cpu cores" value is used when present; otherwise each block adds
                // one, e.g. four blocks with no "cpu cores" and the same physical id give 4. Name,
                // frequency, cache and BogoMIPS are overwritten by every block, so the group's
                // last block wins.
                cinfo.cores = core.cores > 0 ? core.cores : cinfo.cores + 1;
                cinfo.name = core.name;
                cinfo.freq = core.freq;
            }
        }
        ServerInfo.cpuInfoList=cpuInfos;
    }
    /**
     * Returns the trimmed text after the first colon, e.g. "cpu MHz : 2400.000" gives "2400.000";
     * a row with nothing after the colon gives "" and one without a colon gives null.
     */
    String valueOf(String line){
        String value=null;
        int index=line.indexOf(":");
        if(index>-1){
            String endStr=line.substring(index+1);
            value=endStr.trim();
        }

        return value;
    }
    class CoreInfo{
        boolean DEFAULT_WIDTH=false;
        int physicalId;
        int cores;
        String name = "";
        String freq;
        String cache;
        float bogoMips;
        /**
         * Rows without a colon are skipped; a non-numeric physical id, bogomips or cpu cores value
         * throws NumberFormatException, which nothing here catches.
         */
        void parse(String content){
            String[] rows = AppUtil.splitLines(content);
            for (int i = 0; i < rows.length; i++) {
                String row = rows[i].trim();
                String value = valueOf(row);

                if (value == null) {
                    continue;
                }

                if (row.startsWith("model name")) {
                    name = value;
                } else if (row.startsWith("physical id")) {
                    physicalId = Integer.parseInt(value);
                } else if (row.startsWith("cpu MHz")) {
                    freq = value;
                } else if (row.startsWith("cache size")) {
                    cache = value;
                } else if (row.toLowerCase().startsWith("bogomips")) {
                    bogoMips = Float.parseFloat(value);
                } else if (row.startsWith("cpu cores")) {
                    cores = Integer.parseInt(value);
                }
            }

        }


    }

}
