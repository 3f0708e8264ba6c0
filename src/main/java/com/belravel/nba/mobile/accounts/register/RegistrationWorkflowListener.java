package com.belravel.nba.mobile.accounts.register;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/** The registration screen, told when a step is done with what the step gathered. */
public interface RegistrationWorkflowListener {
    void onStepCompleted(RegistrationState state, RegistrationData data);
}
