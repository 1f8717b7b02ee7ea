/*
 * Fills the syncLogic and gson fields of an InitializationLoader from two providers supplied at
 * construction. create() is a static wrapper around the constructor. The asserts check the
 * providers for null only when assertions are enabled. injectMembers throws NullPointerException
 * for a null instance. It calls each provider's get() on every injection, so whether instances are
 * shared depends on the providers.
 */
package de.cyritor.missionx.android.base;

import de.cyritor.missionx.android.base.sync.SyncLogic;

import javax.inject.Provider;

public final class InitializationLoaderMembersInjector implements dagger.MembersInjector<InitializationLoader> { 
    private final Provider<SyncLogic> syncLogicProvider; 
    private final Provider<com.google.gson.Gson> gsonProvider;
    public InitializationLoaderMembersInjector(Provider<SyncLogic> syncLogicProvider, Provider<com.google.gson.Gson> gsonProvider) {  
        assert syncLogicProvider != null;
        this.syncLogicProvider = syncLogicProvider;    
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;  
        }
        
        
    public static dagger.MembersInjector<InitializationLoader> create(Provider<SyncLogic> syncLogicProvider, Provider<com.google.gson.Gson> gsonProvider) {
        return new InitializationLoaderMembersInjector(syncLogicProvider, gsonProvider);  
    }

    @Override public void injectMembers(InitializationLoader instance) {  
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");    
        }
        instance.syncLogic = syncLogicProvider.get();    
        instance.gson = gsonProvider.get();  
    }
}
