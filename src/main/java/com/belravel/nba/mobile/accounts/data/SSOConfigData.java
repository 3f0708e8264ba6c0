package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The app's sign-in config: the workflows it offers and the third-party accounts it accepts. */
public class SSOConfigData implements Serializable {

    public List<Workflow> workflows;
    public List<AuthAccountConfig> authAccounts;

    public enum WorkflowType {
        BELRAVEL_LOGIN, BELRAVEL_REGISTER, FACEBOOK, TICKETMASTER, TICKETMASTER_PRESENCE, ONESPORT, CLEENG,
        FF_LOGIN, FF_REGISTER, VERITIX, VERITIX2, INVISION, RAYADOS, YC_URL
    }

    /** One way to sign in or register: its type, the account type it signs in to, its screen link or steps. */
    public static class Workflow implements Serializable {
        public WorkflowType type;
        public String accountType;
        public String flowYcUrl;
        public List<WorkflowStepConfig> steps = new ArrayList<>();
    }

    /** One step of a workflow: its kind (EMAIL, PASSWORD, DEMOGRAPHICS) and the step's own settings. */
    public static class WorkflowStepConfig implements Serializable {
        public String type;
        public HashMap<String, Object> extraData = new HashMap<>();
    }

    /** A third-party account type and the permissions asked of it. */
    public static class AuthAccountConfig implements Serializable {
        public String type;
        public List<String> permissions = new ArrayList<>();
    }
}
