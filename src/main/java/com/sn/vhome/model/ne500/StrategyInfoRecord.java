/*
 * Keeps a strategy's rules in two interchangeable forms, a JSON expression string and a list of
 * RuleRecord, and rebuilds one from the other. setExpression stores the text and drops the list,
 * after which getRuleList parses the text back on first use. setRuleList stores the list and at
 * once regenerates the expression. Both directions also refresh the inherited sub-device list from
 * the rules, and parsing marks the strategy illegal when a rule's defence or reactor parser
 * reports a match against the inherited illegal sub-device list.
 */
package com.sn.vhome.model.ne500;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyInfoRecord extends StrategyRecord {

    private String expression;
    private List<RuleRecord> ruleList;

    /**
     * 创建场景id, 以当前时间为id
     */
    private void createSid() {
        // Uses the current time in milliseconds as the id, the same scheme as
        // StrategyDataRecord.getObjKey.
        setStrategyId(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 功  能: 解析JsonObject数据的情景表达式
     */
    private void parseJsonObject(JSONObject jsonObject) throws JSONException {
        // Without "sid" nothing is parsed and ruleList stays as it was; with "sid", a missing
        // "rules" array throws JSONException.
        List<SubDeviceEntry> totalSubDevList = new ArrayList<SubDeviceEntry>();
        List<String> totalHosts = new ArrayList<String>();

        if (jsonObject.has("sid")) {
            setStrategyId(jsonObject.getString("sid"));

            if (jsonObject.has("master")) {
                setMaster(jsonObject.getString("master"));
            }

            JSONArray rulesArray = jsonObject.getJSONArray("rules");
            ruleList = new ArrayList<RuleRecord>();

            for (int i = 0; i < rulesArray.length(); i++) {
                JSONObject ruleObj = rulesArray.getJSONObject(i);
                RuleRecord ruleRecord = new RuleRecord();

                if (ruleObj.has("id")) {
                    ruleRecord.setId(ruleObj.getString("id"));
                }

                if (ruleObj.has("delay")) {
                    ruleRecord.setDelay(ruleObj.getString("delay"));
                }

                if (ruleObj.has("defence")) {
                    // A true result flags both this rule as missed and the whole strategy as
                    // illegal, and a later legal rule never clears the strategy flag.
                    boolean illegal = ruleRecord.parseDefenceJson(ruleObj.getJSONArray("defence"), getIllegalSubDevices());
                    if (illegal) {
                        ruleRecord.setIsMissed(true);
                        setIsIllegal(true);
                    }
                }

                if (ruleObj.has("reactor")) {
                    boolean illegal = ruleRecord.parseReactorJson(ruleObj.getJSONArray("reactor"), getIllegalSubDevices());
                    if (illegal) {
                        ruleRecord.setIsMissed(true);
                        setIsIllegal(true);
                    }
                }

                if (ruleObj.has("alarm")) {
                    AlarmRecord alarmRecord = ruleRecord.parseAlarmJson(ruleObj.getJSONObject("alarm"));
                    ruleRecord.setAlarmRecord(alarmRecord);
                }

                // Sub-devices of all rules are gathered and handed to setSubDevices once after the
                // loop; that List overload drops duplicates, so a device used by two rules appears
                // once.
                ruleList.add(ruleRecord);

                // 收集当前rule涉及的子设备和主机
                totalSubDevList.addAll(ruleRecord.getSubDevStrList());
                totalHosts.addAll(ruleRecord.getHostList());
            }

            // 更新子设备列表
            setSubDevices(totalSubDevList);
        }
    }

    /**
     * 功  能: 将rule的集合逐一解析成表达式
     */
    private String parseRuleListToExpression() {
        // Master falls back to nid first. Only if nid is also null is it taken from the nid of the
        // first rule's first defence entry, written as "" when that is null too.
        if (getMaster() == null) {
            setMaster(getNid());
        }

        JSONObject jsonObject = new JSONObject();

        try {
            if (getStrategyId() == null) {
                createSid();
            }
            jsonObject.put("sid", getStrategyId());

            JSONArray jsonArray = new JSONArray();

            List<SubDeviceEntry> totalSubDevList = new ArrayList<SubDeviceEntry>();

            // Rules whose getRuleJson returns null are left out of "rules" but still add their
            // sub-devices, which are deduplicated when stored after the loop.
            for (int i = 0; i < ruleList.size(); i++) {
                RuleRecord rule = ruleList.get(i);
                JSONObject jsonObject1 = rule.getRuleJson();

                totalSubDevList.addAll(rule.getSubDevStrList());

                if (jsonObject1 != null) {
                    jsonArray.put(jsonObject1);
                }
            }

            if (getMaster() == null) {
                if (ruleList != null && ruleList.size() > 0) {
                    String master = ruleList.get(0).getDefenceList().get(0).getNid();
                    if (master == null) {  // nid为空时使用空串
                        master = "";
                    }
                    jsonObject.put("master", master);
                }
            } else {
                jsonObject.put("master", getMaster());
            }

            // 更新子设备列表
            setSubDevices(totalSubDevList);
            jsonObject.put("rules", jsonArray);
        } catch (JSONException e) {
            // The exception is printed and swallowed, so the returned text holds only the keys put
            // before the failure.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Copies the base fields from any StrategyRecord and returns this for chaining. The expression
     * is copied only when the source is also a StrategyInfoRecord, and a non-blank copied
     * expression drops any cached rule list.
     */
    public StrategyInfoRecord copy(StrategyRecord strategyRecord) {
        setNid(strategyRecord.getNid());
        setDid(strategyRecord.getDid());
        setStrategyId(strategyRecord.getStrategyId());
        setName(strategyRecord.getName());
        setDescription(strategyRecord.getDescription());
        setIsIllegal(strategyRecord.isIllegal());
        setIsEnable(strategyRecord.isEnable());
        setPrivateData(strategyRecord.getPrivateData());
        setStrategyType(strategyRecord.getStrategyType());
        setMaster(strategyRecord.getMaster());
        try {
            setSubDevices(strategyRecord.getSubDevicesStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (strategyRecord instanceof StrategyInfoRecord) {
            setExpression(((StrategyInfoRecord) strategyRecord).getExpression());
        }

        return this;
    }

    public String getDes() {
        return "";
    }

    public String getExpression() {
        return this.expression;
    }

    public JSONObject getExpressionJObject() throws JSONException {
        return new JSONObject(this.expression);
    }

    public List<RuleRecord> getRuleList() {
        // Parsing happens only when the list is null or empty and an expression exists; errors are
        // printed and the list may stay null.
        if ((ruleList == null || ruleList.size() == 0) && expression != null) {
            try {
                JSONObject jSONObject = new JSONObject(this.expression);
                parseJsonObject(jSONObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ruleList;
    }

    public void setExpression(String expression) {
        // Null or blank text is ignored, leaving both the old expression and the old list in
        // place.
        if (expression != null && !"".equals(expression.trim())) {
            this.expression = expression;
            ruleList = null;  // 数据变化之时,确保ruleList重新解析
        }
    }

    public void setRuleList(List<RuleRecord> ruleList) {
        this.ruleList = ruleList;
        // Building the expression also fills in master and a time-based strategy id when they are
        // missing.
        expression = parseRuleListToExpression();
    }

    @Override
    public String toString() {
        return "StrategyInfoRecord{" +
                ", expression='" + expression + '\'' +
                '}';
    }

}
