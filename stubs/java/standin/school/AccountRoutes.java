package standin.school;

/**
 * Endpoints of the school server stand-in (see SchoolServer).
 */
class AccountRoutes {
    static void register(SchoolServer s) {
    }
}
