/*
 * Holds the operator list for a screen and runs the operator server requests on background
 * threads, publishing each outcome through LiveData. getOperatorsFromServer fills
 * operatorsListData, and deleteOperators later reads that same list, so the indexes it receives
 * refer to positions in whatever the last load posted. deleteOperators posts the trimmed list
 * together with the operators whose deletion came back with another code, while saveOperator posts
 * a single integer code. Every answer is parsed as a JSON array whose first object carries an
 * integer "result", and null, empty or unparsable answers fall back to 0, an empty list or an
 * unchanged entry.
 */
package com.app.rtt.deivcefragments;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.app.rtt.viewer.Commons;
import com.google.gson.Gson;
import com.lib.customtools.retrofits.Operator;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperatorViewModel extends AndroidViewModel {

    /**
     * Uses the full runtime class name as the logging tag for every Logger call here.
     */
    private final String Tag = this.getClass().getName();
    private final MutableLiveData<List<Operator>> operatorsListData = new MutableLiveData<>();
    /**
     * Holds the code from the last list request and starts at 0. It keeps its previous value when
     * the answer's first object has a null "result". It is written on the worker thread and read
     * through getOperatorResult.
     */
    private int operatorResult = 0;
    /**
     * Receives one entry per operator whose deletion returned a code other than 1000, and an empty
     * list when all succeed.
     */
    private MutableLiveData<List<DeleteResult>> deleteResultData = new MutableLiveData<>();
    /**
     * Package-private, so classes in this package can observe it without calling the getter.
     */
    MutableLiveData<Integer> saveOperatorResult = new MutableLiveData<>();
    private Context context;

    public OperatorViewModel(@NonNull Application application) {
        super(application);
        // Stores the application context, which is not tied to any Activity, because the
        // background requests may outlive the screen.
        context = getApplication().getApplicationContext();
    }

    public MutableLiveData<Integer> getSaveOperatorResult() {
        return saveOperatorResult;
    }

    public void saveOperator(final Operator operator, final String actionType) {

        // The request runs off the main thread, which is why the result is published with
        // postValue rather than setValue.
        new Thread(() -> {

            String answer = Commons.saveOperator(context, operator, actionType);
            Logger.v(Tag, "Operator action: " + actionType + ". Request answer: " + (answer != null ? answer : "null"), false);
            // Stays 0 when the answer is null, empty or fails to parse. For example, the answer
            // [{"result":1000}] posts 1000.
            int result = 0;
            if (answer != null && !answer.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(answer);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    result = jsonObject.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            saveOperatorResult.postValue(result);
        }).start();

    }

    public MutableLiveData<List<DeleteResult>> getDeleteResultData() {
        return deleteResultData;
    }

    public void deleteOperators(final Set<Integer> operatorsToDelete) {

        new Thread(() -> {
            // Each integer in operatorsToDelete is treated as an index into this posted list, not
            // as an operator code.
            List<Operator> operators = operatorsListData.getValue();

            List<DeleteResult> deleteResultList = new ArrayList<>();

            if(operators != null && operatorsToDelete != null && operatorsToDelete.size() != 0) {
                // Walks backwards so that removing index i does not shift the indexes still to
                // visit. For example, deleting {1,3} from five items removes 3 first, and index 1
                // still points at the same operator.
                for(int i = operators.size() - 1;  i >= 0 ; i--){
                    if(operatorsToDelete.contains(i)){
                        String answer = Commons.deleteOperator(context, operators.get(i).getCode());
                        Logger.v(Tag, "Operator deletion request answer: " + (answer != null ? answer : "null"), false);
                        if (answer != null && !answer.isEmpty()) {
                            try {
                                JSONArray jsonArray = new JSONArray(answer);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                int result = jsonObject.getInt("result");
                                // Only 1000 removes the operator locally. Any other code keeps it
                                // and records that code with it, and an unparsable answer neither
                                // removes it nor reports it.
                                if(result != 1000){
                                    deleteResultList.add(new DeleteResult(result, operators.get(i)));
                                } else {
                                    operators.remove(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Both values are posted even when nothing was requested, so observers always get a
            // reply. The list stays null if no load has posted one yet.
            operatorsListData.postValue(operators);
            deleteResultData.postValue(deleteResultList);
        }).start();

    }


    public MutableLiveData<List<Operator>> getOperatorsListData() {
        return operatorsListData;
    }

    public int getOperatorResult() {
        return operatorResult;
    }

    public void getOperatorsFromServer(final String login, final String password) {

        // When either credential is missing, no request is made and nothing is posted, so
        // observers keep their old list.
        if (login == null || login.isEmpty() || password == null || password.isEmpty()) return;

        new Thread(() -> {

            Logger.v(Tag, "Get operators list from server.", true);
            List<Operator> list = new ArrayList<>();
            String answer = Commons.getOperators(context, login, password);
            if (answer != null && !answer.isEmpty()){
                try{
                    JSONArray jsonArray = new JSONArray(answer);
                    if (jsonArray.length() != 0) {
                        // A null "result" leaves operatorResult at whatever the previous call set,
                        // and that old value then decides whether the operators are parsed.
                        if (!jsonArray.getJSONObject(0).isNull("result")) {
                            operatorResult = jsonArray.getJSONObject(0).getInt("result");
                        }
                        Logger.v(Tag, "Get operators list from server result " + operatorResult, true);
                        if (operatorResult == 1000) {
                            // Operators are read only when the answer has exactly three elements.
                            // Any other length yields an empty list even with code 1000.
                            if(jsonArray.length() == 3){ //Третьим элементом идет массив операторов
                                JSONArray operatorsJSONArray = jsonArray.getJSONArray(2);
                                if(operatorsJSONArray != null){
                                    for(int j = 0; j < operatorsJSONArray.length(); j++){
                                        // getString returns an object element as its JSON text, so
                                        // Gson can parse each entry whether it was sent as an
                                        // object or as a string.
                                        String operatorString = operatorsJSONArray.getString(j);
                                        if(operatorString != null && !operatorString.isEmpty()) {
                                            Operator operator = new Gson().fromJson(operatorString, Operator.class);
                                            if (operator != null)
                                                list.add(operator);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            Logger.v(Tag, "Get operators list from server. Count of operators:  " + list.size(), true);
            // Always replaces the previous list, and posts an empty one on any failure.
            operatorsListData.postValue(list);
        }).start();

    }

    /**
     * Pairs a server code with the operator it belongs to, so the screen can report which deletion
     * failed and why.
     */
    public static class DeleteResult{
        public int result;
        public Operator operator;
        public DeleteResult(int result, Operator operator) {
            this.result = result;
            this.operator = operator;
        }
    }
}
