/*
 * Koin modules wiring the user feature: a Retrofit user API wrapped by a networking layer, a
 * context-backed user storage, a game storage, a user manager built from resolved dependencies,
 * and two view models; `all` gathers them for one registration at startup.
 */
package pl.norririo.stratapp.user

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.norririo.stratapp.gameStorage.CachedGameStorage
import pl.norririo.stratapp.gameStorage.GameStorage
import pl.norririo.stratapp.user.manager.CachedPreferencesUserStorage
import pl.norririo.stratapp.user.manager.StratAppUserManager
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.user.manager.UserStorage
import pl.norririo.stratapp.user.network.RetrofitUserNetworking
import pl.norririo.stratapp.user.network.UserApi
import pl.norririo.stratapp.user.network.UserNetworking
import pl.norririo.stratapp.userAccount.editUser.EditUserViewModel
import pl.norririo.stratapp.userAccount.userDetail.UserDetailViewModel
import retrofit2.Retrofit

object UserModules {
    val userNetworkModule = module {
        single<UserApi> {
            // The Retrofit instance must be defined in another loaded module, or this fails on
            // first resolution.
            get<Retrofit>().create(UserApi::class.java)
        }
        single<UserNetworking> {
            RetrofitUserNetworking(get())
        }
    }
    val userStorageModule = module {
        single<UserStorage> {
            // androidContext() throws unless Koin was started with an Android context.
            CachedPreferencesUserStorage(androidContext())
        }
    }

    val gameStorageModule = module {
        single<GameStorage> {
            CachedGameStorage()
        }
    }

    val userLoginModule = module {
        single<UserManager> {
            // Each get() resolves by the constructor's parameter types, so each needs exactly one
            // matching definition.
            StratAppUserManager(get(), get(), get())
        }
        // viewModel creates one instance per owner rather than sharing a singleton.
        viewModel { UserDetailViewModel(get()) }
    }
    val editUserModule = module {
        viewModel { EditUserViewModel(get()) }
    }

    val all = listOf(
        userNetworkModule, userStorageModule, userLoginModule, gameStorageModule,
        editUserModule
    )
}
