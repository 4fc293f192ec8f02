/*
 * Steps of a key study; KeyStudyHandler moves Step2 to Step3 on success and to Step4 on failure or
 * timeout.
 */
package com.sn.vhome.ui.sn;

enum StudyStep {
    Step1, Step2, Step3, Step4
}
