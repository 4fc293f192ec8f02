/*
 * Maps each StudyStep ordinal to the case numbers 1 to 4 in declaration order. A step missing at
 * run time throws NoSuchFieldError, which is caught for that entry alone, so its slot stays 0.
 */
package com.sn.vhome.ui.sn;

class StudyStepSwitchMap {
	static final int[] $SwitchMap$com$sn$vhome$ui$sn$StudyStep = new int[StudyStep
			.values().length];

	static {
		try {
			$SwitchMap$com$sn$vhome$ui$sn$StudyStep[StudyStep.Step1
					.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			$SwitchMap$com$sn$vhome$ui$sn$StudyStep[StudyStep.Step2
					.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			$SwitchMap$com$sn$vhome$ui$sn$StudyStep[StudyStep.Step3
					.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			$SwitchMap$com$sn$vhome$ui$sn$StudyStep[StudyStep.Step4
					.ordinal()] = 4;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
	}
}
