/*
 * Gathers the diagnosis results for one report: the user's choice per fault type in userSelect,
 * plus a list of PMS results. Each getter builds its filtered list on the first call and caches it
 * in a field. Later edits to userSelect or pmsDiagnosisResults are therefore not reflected in
 * lists already built, and nothing here clears the caches.
 */
package com.obbefen.pro3200.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DiagnosisResultList implements Serializable{
    public ArrayList<DiagnosisResult> diagnosisResults = new ArrayList<>();
    public ArrayList<DiagnosisResult> pmsDiagnosisResults = new ArrayList<>();
    /**
     * Five slots, indexed 0 to 4, mapped to fault types by getDiagnosisExceptionType. Slots start
     * null, which matches neither WATCH nor YES.
     */
    public DiagnosisExceptionUserSelectType[] userSelect = new DiagnosisExceptionUserSelectType[5];
    public boolean  isVirNormal = true;
    ArrayList<DiagnosisResult> tracks = null;
    ArrayList<DiagnosisResult> exceptions = null;
    ArrayList<DiagnosisResult> pmsExceptions = null;
    ArrayList<DiagnosisResult> pmsTracks = null;

    public ArrayList<DiagnosisResult> getTracks(){
        if (tracks == null){
            tracks = new ArrayList<>();
            for (int i = 0; i < userSelect.length; i++) {
                if (userSelect[i]== DiagnosisExceptionUserSelectType.WATCH){
                    // Built entries are watched rather than exceptions and carry paraIndex and
                    // group 0. For example, userSelect[1] == WATCH adds an UNBALANCED track.
                    tracks.add(new DiagnosisResult(false,true,0,0,getDiagnosisExceptionType(i)));
                }
            }
        }
        return tracks;
    }
    public ArrayList<DiagnosisResult> getExceptions(){
        if (exceptions == null){
            exceptions = new ArrayList<>();
            for (int i = 0; i < userSelect.length; i++) {
                if (userSelect[i]== DiagnosisExceptionUserSelectType.YES){
                    // Same walk as getTracks, but it keeps the YES slots and marks the entries as
                    // exceptions.
                    exceptions.add(new DiagnosisResult(true,false,0,0,getDiagnosisExceptionType(i)));
                }
            }
        }
        return exceptions;
    }

    public ArrayList<DiagnosisResult> getPmsExceptions(){
        if (pmsExceptions == null){
            pmsExceptions = new ArrayList<>();
            if (pmsDiagnosisResults!=null){
                for (DiagnosisResult pmsDiagnosisResult : pmsDiagnosisResults) {
                    if (pmsDiagnosisResult.isException()){
                        // The list holds the same objects as pmsDiagnosisResults. A result with
                        // both flags set also shows up in getPmsTracks.
                        pmsExceptions.add(pmsDiagnosisResult);
                    }
                }
            }

        }
        return pmsExceptions;
    }

    public ArrayList<DiagnosisResult> getPmsTracks(){
        if (pmsTracks == null){
            pmsTracks = new ArrayList<>();
            if (pmsDiagnosisResults!=null) {
                for (DiagnosisResult pmsDiagnosisResult : pmsDiagnosisResults) {
                    if (pmsDiagnosisResult.isTrack()) {
                        pmsTracks.add(pmsDiagnosisResult);
                    }
                }
            }

        }
        return pmsTracks;
    }

    private DiagnosisExceptionType getDiagnosisExceptionType(int i){
        // Index 0, and any index outside 1 to 4, gives BEARING_EXCEPTION.
        DiagnosisExceptionType diagnosisExceptionType = DiagnosisExceptionType.BEARING_EXCEPTION;
        if (i == 1){
            diagnosisExceptionType =DiagnosisExceptionType.UNBALANCED;
        }else if (i == 2){
            diagnosisExceptionType =DiagnosisExceptionType.NOT_CENTER;
        }else if (i == 3){
            diagnosisExceptionType =DiagnosisExceptionType.BASIC_ANOMALIES;
        }else if (i == 4){
            diagnosisExceptionType =DiagnosisExceptionType.PARTS_LOOSE;
        }

        return diagnosisExceptionType;
    }
}
