package com.app.rtt.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.rtt.payments.PaymentActivity;
import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.lib.constants.Connection;
import com.lib.customtools.Country;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainProfileFragment extends Fragment {

    private final String Tag = "MainProfileFragment";
    //Интерфейсные элементы
    private TextView tarifText;
    private TextView balanceText;
    private TextView countryText;
    private TextView vltText;
    private Button tarifButton;
    private Button balanceButton;
    private Button changeButton;
    private RelativeLayout currencyButton;
    private RelativeLayout countryButton;
    private ProgressBar progressBar;
    //Данные настроек
    private SharedPreferences settings;
    //признак включенного хостинга
    private boolean isHosting = false;

    private static final int COUNTRY_REQUEST = 1000;
    private static final int CURRENCY_REQUEST = 1001;

    private ProfileViewModel viewModel;

    private Connection.Account account;
    private TarifParams tarifParams;

    private ArrayList<Country> countryList;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Инициализация локали
        Commons.initLocale(requireContext());
        // Присоединяем в основному контейнеру XML с GUI разметкой
        mView =  inflater.inflate(R.layout.main_profile_layout, container, false);

        // Читаем настройки
        settings = PreferenceManager.getDefaultSharedPreferences(getContext());

        //Получаем данные текущего тарифа
        tarifParams = new TarifParams(getContext());

        //Получаем ссылки на интерфейсные элементы
        tarifText = (TextView) mView.findViewById(R.id.tarif_text);
        balanceText = (TextView) mView.findViewById(R.id.balance_text);
        countryText = (TextView) mView.findViewById(R.id.country_text);
        vltText = (TextView) mView.findViewById(R.id.currency_text);
        tarifButton = (Button) mView.findViewById(R.id.tarif_button);
        balanceButton = (Button) mView.findViewById(R.id.balance_button);
        currencyButton = (RelativeLayout) mView.findViewById(R.id.money_layout);
        countryButton = (RelativeLayout) mView.findViewById(R.id.country_layout);
        progressBar = (ProgressBar) mView.findViewById(com.lgt.updater.R.id.progress);
        changeButton = (Button) mView.findViewById(R.id.change_button);
        countryList = new ArrayList<>();


        //инициализация ViewModel главного Activity
        viewModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);

        //определяем включен ли типа хостинга и устанавливаем в ViewModel
        setHosting();

        //Загружаем и устанавливаем данные
        setValues();

        //Кнопка задать валюту
        currencyButton.setOnClickListener(view -> {
            if(settings.getString("pref_lgt_login",	"").length() == 0) {
                CustomTools.ShowToast(requireContext(), getString(R.string.demo_alert_message));
            } else {
                if(countryList == null || countryList.size() == 0 || account == null)
                    showErrorCountryDialg();
                else {
                    CountryActivity.startActivityForResult(MainProfileFragment.this, 2, account.getCountry(), CURRENCY_REQUEST);
                }
            }
        });

        //Кнопка задать страну
        countryButton.setOnClickListener(view -> {
            if(settings.getString("pref_lgt_login",	"").length() == 0) {
                CustomTools.ShowToast(requireContext(), getString(R.string.demo_alert_message));
            } else {
                if(countryList == null || countryList.size() == 0 || account == null)
                    showErrorCountryDialg();
                else {
                    CountryActivity.startActivityForResult(MainProfileFragment.this, 1, account.getCountry(), COUNTRY_REQUEST);
                }
            }
        });

        //Запуск окна смены тарифа
        tarifButton.setOnClickListener(view -> {
            if (settings.getString("pref_lgt_login", "").equals("") && settings.getString("pref_lgt_passwd", "").equals("")) {
                CustomTools.ShowToast(requireContext(), getString(R.string.adddevice_answ_1003));
            } else {
                if ((!settings.getString("pref_lgt_login", "").equals("")) && settings.getString("pref_lgt_login", "").contains("*")) {
                    Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available));
                } else if (settings.getInt("apppass", 0) != 0) {
                    Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available1));
                } else if (WebApi.getMonitoringPlatform(requireContext(), "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) {
                    Intent mIntent = new Intent(requireContext(), TariffChangeActivity.class);
                    startActivity(mIntent);
                }
            }
        });

        //Запуск окна пополнения лицевого счета
        balanceButton.setOnClickListener(view -> {
            if (settings.getString("pref_lgt_login", "").equals("") && settings.getString("pref_lgt_passwd", "").equals("")) {
                CustomTools.ShowToast(requireActivity(), getString(R.string.adddevice_answ_1003));
            } else {
                if (!settings.getString("pref_lgt_login", "").equals("") && settings.getString("pref_lgt_login", "").contains("*")) {
                    Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available));
                } else if (settings.getInt("apppass", 0) != 0) {
                    Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available1));
                } else {
                    Intent mIntent = new Intent(requireContext(), PaymentActivity.class);
                    startActivity(mIntent);
                }
            }
        });

        // Активируем кнопку смены лицевого счета
        changeButton.setOnClickListener(view -> {
            //Если нет интернета, то показываем алерт и выходим
            if (!CustomTools.haveNetworkConnection(getContext(), Tag)) {
                CustomTools.ShowToast(requireContext(), getString(R.string.model_param_load_error));
                return;
            }

            String countryNameOld = "";
            String countryNameNew = "";
            //ищем имя текущей страны
            for (Country countryItem: this.countryList) {
                if (countryItem.getCode().equalsIgnoreCase(viewModel.getAccountDefault().getValue().getCountry())) {
                    countryNameOld = countryItem.getCountry();
                }

                if (countryItem.getCode().equalsIgnoreCase(account.getCountry())) {
                    countryNameNew = countryItem.getCountry();
                }

                if (countryNameOld.length() != 0 && countryNameNew.length() != 0)
                    break;
            }

            //выводим диалоговое окно которое сообщает что меняются параметры страна/валюта. это действие приведет к смене лицевого счета.
            //все данные по лицевому счету будут перезаписаны
            new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.warning_title)
                    .setMessage(getString(R.string.change_country_message, countryNameOld, viewModel.getAccountDefault().getValue().getVlt(), countryNameNew, account.getVlt()))
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        //проверяем что заданы новые параметры страна/валюта
                        if (account != null) {
                            //проверяем что есть интернет
                            if (CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                                //показываем прогрессбар
                                progressBar.setVisibility(View.VISIBLE);
                                //запускаем проверку на возможность смены валюты/страны
                                viewModel.checkBalance(account.getCountry(), account.getVlt(), isHosting);
                            } else {
                                CustomTools.ShowToast(requireContext(), getString(R.string.model_param_load_error));
                            }
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        });

        return mView;
    }

    //диалоговое окно выводимое при ошибке запроса стран с сервера
    private void showErrorCountryDialg() {
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.error)
                .setMessage(R.string.load_countries_error)
                .setPositiveButton(R.string.retry, (dialog, which) -> {
                    if (viewModel != null) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        viewModel.reloadAllData();
                    }
                })
                .setNegativeButton(com.lgt.updater.R.string.close, null)
                .show();
    }

    //установка обозревателей для VM
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //обозреватель прогресса
        viewModel.getProgress().observe(getViewLifecycleOwner(), status -> {
            if (status) {
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        //обозреватель признака типа хостинга
        viewModel.getHostingType().observe(getViewLifecycleOwner(), status -> {
            isHosting = status;
            //прячем кнопку смены страны если текущий тип хостинга true
            if (isHosting) {
                countryButton.setVisibility(View.GONE);
            }
            else {
                countryButton.setVisibility(View.VISIBLE);
            }
        });

        //обозреватель результата запроса смены страны
        viewModel.getUpdateCountryResult().observe(getViewLifecycleOwner(), updateVltResponse -> {
            if (updateVltResponse != null) {
                //если запрос успешно, то сохраняем данные Аккаунта и обновляем всю информацию по нему
                if (updateVltResponse.getResult() == 1000) {
                    //устанавливаем текущую версию данных аккаунта
                    viewModel.getAccountDefault().setValue(account.clone());
                    viewModel.getAccountInfo().setValue(account);
                    //показываем прогрессбар
                    progressBar.setVisibility(View.VISIBLE);
                    //перезагружаем данные для аккаунта
                    viewModel.getAccount();

                    CustomTools.ShowToast(requireContext(), getString(R.string.country_complete_message));
                } else {
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.error)
                            .setMessage(Country.getChangeVltError(requireContext(), updateVltResponse.getResult()))
                            .setPositiveButton(com.lgt.updater.R.string.close, (dialogInterface, i) -> {
                            })
                            .show();
                }
            }
            //прячем прогресбар
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        });

        //обозреватель результата проверки баланса перед сменой страны
        viewModel.getCheckBalanceResult().observe(getViewLifecycleOwner(), checkBalanceResponse -> {
            //прячем прогресбар
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            if (checkBalanceResponse != null) {
                //если запрос был успешно то выводим диалоговое окно с подтверждением смены страны и баланса лицевого счета
                if (checkBalanceResponse.getResult() == 1000) {
                    DecimalFormat df = new DecimalFormat("#.##");
                    df.setRoundingMode(RoundingMode.FLOOR);
                    String balanceStr = df.format(checkBalanceResponse.getBalance() / 100.0F);
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.change_country_title_dialog)
                            .setMessage(getString(R.string.change_country_message_new_params, balanceStr + " " + checkBalanceResponse.getVlt()))
                            .setPositiveButton(R.string.agree_button, (dialog, which) -> {
                                //если есть интернет то запускаем процедуру смены страны
                                if (CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                                    //показываем прогресбар
                                    progressBar.setVisibility(View.VISIBLE);
                                    //запускаем процедуру смены страны
                                    viewModel.updateCountry(account.getCountry(), account.getVlt(), isHosting);
                                } else {
                                    CustomTools.ShowToast(requireContext(), getString(R.string.model_param_load_error));
                                }
                            })
                            .setNegativeButton(com.lgt.updater.R.string.cancel, null)
                            .show();
                } else {
                    //сообщаем почему недоступна смена страны
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.error)
                            .setMessage(Country.getChangeVltError(requireContext(), checkBalanceResponse.getResult()))
                            .setPositiveButton(com.lgt.updater.R.string.close, (dialogInterface, i) -> {
                            })
                            .show();
                }
            }
        });

        //обозреватель результата получения списка стран
        viewModel.getCountryList().observe(getViewLifecycleOwner(), countryListNew -> {
            if (countryListNew != null) {
                countryList.clear();
                countryList.addAll(countryListNew);
                //обновляем список стран
                setCountry();
            }
        });

        //обозреватель данных текущего аккаунта
        viewModel.getAccountInfo().observe(getViewLifecycleOwner(), accountData -> {
            if (accountData != null) {
                account = accountData;
                //обновлеям список стран
                setCountry();
            } else {
                //если данных нет, то прячем прогрессбар
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
            setHosting();
            //обновляем данные по тарифу
            tarifParams = new TarifParams(requireContext());
            //обновляем данные тарива на экране
            setValues();
            //Если установлен Пин код, показываем предупреждение и закрываем активность
            if (tarifParams != null && tarifParams.getPinCode() != 0) {
                new androidx.appcompat.app.AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.warning_title)
                        .setMessage(R.string.option_not_available3)
                        .setCancelable(false)
                        .setPositiveButton(com.lgt.updater.R.string.close, (dialogInterface, i) -> {
                            //закрываем активность
                            Activity activity = requireActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        })
                        .show();
            }
        });


        //обозреватель ответа на запрос списка стран с сервера
        viewModel.getCountryRequestResult().observe(getViewLifecycleOwner(), statusCountryRequest -> {
            //если результат не равен null то пытаемся его обработать
            if (statusCountryRequest != null) {
                //если установлен пин-код, то ошибки загрузки не показываем
                if (tarifParams != null && tarifParams.getPinCode() != 0)
                    return;
                //если есть интернет
                if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                    //если ошибка
                    if (statusCountryRequest != 1000) {
                        //показываем алерт
                        new AlertDialog.Builder(requireActivity())
                                .setTitle(R.string.error)
                                .setMessage(R.string.load_countries_error)
                                .setPositiveButton(R.string.retry, (dialog, which) -> {
                                    viewModel.getProgress().setValue(true);
                                    if (viewModel != null) {
                                        viewModel.reloadAllData();
                                    }
                                })
                                .setNegativeButton(com.lgt.updater.R.string.close, null)
                                .show();
                    }
                }
                else {
                    //показываем алерт о том что нет интернета
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.error)
                            .setMessage(R.string.load_data_no_internet)
                            .setPositiveButton(R.string.retry, (dialog, which) -> {
                                viewModel.getProgress().setValue(true);
                                viewModel.reloadAllData();
                            })
                            .setNegativeButton(com.lgt.updater.R.string.close, (dialog, which) -> {
                                setCountry();
                            })
                            .show();
                }
                //сбрасываем результат запроса
                viewModel.getCountryRequestResult().setValue(null);
            }
        });

        //обозреатель ответа на запрос информации об аккаунте
        viewModel.getAccountRequestResult().observe(getViewLifecycleOwner(), statusRequest -> {
            //если результат не равен null значит пришел
            if (statusRequest != null) {
                //если результат ошибка
                if (statusRequest != 1000) {
                    //показываем алерт
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.error)
                            .setMessage(R.string.load_account_error)
                            .setPositiveButton(R.string.retry, (dialog, which) -> {
                                //показываем прогрессбар и запускаем обновление данных
                                progressBar.setVisibility(View.VISIBLE);
                                if (viewModel != null) {
                                    viewModel.reloadAllData();
                                }
                            })
                            .setNegativeButton(com.lgt.updater.R.string.close, null)
                            .show();
                }
                //сбрасываем результат запроса
                viewModel.getAccountRequestResult().setValue(null);
            }
        });
    }

    //установка признака включенного хостинга
    private void setHosting() {
        if (WebApi.getMonitoringPlatform(requireContext(), "").equals("") ||
                WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) {
            //если главный домен то хостинг выключен
            isHosting = false;
        } else {
            //иначе хостинг включен
            isHosting = true;
        }

        viewModel.getHostingType().setValue(isHosting);
    }

    //установка и отображение данных о выбранной стране
    private void setCountry() {
        Connection.Account accountDefault = viewModel.getAccountDefault().getValue();
        //проверяем что данные не пусты
        if(account != null && account.getCountry() != null && accountDefault != null) {
            if (account.getVlt() != null) {
                vltText.setText(account.getVlt());
            }

            if(countryList != null && countryList.size() != 0) {
                //ищем страну для которой задан текущий аккаунт
                for (Country countryItem: countryList) {
                    if (countryItem.getCode().equalsIgnoreCase(account.getCountry())) {
                        countryText.setText(countryItem.getCountry());
                        //если текущая страна и валюта совпадают со странами для аккаунта то делаем кнопку не активной
                        //иначе активируем кнопку
                        if (account.getCountry().equalsIgnoreCase(accountDefault.getCountry()) &&
                                account.getVlt().equalsIgnoreCase(accountDefault.getVlt())) {
                            changeButton.setEnabled(false);
                        } else {
                            changeButton.setEnabled(true);
                        }
                        break;
                    }
                }

                //прячем прогресбар
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }

            //если нет списка стран
            if (countryList != null && countryList.size() == 0) {
                countryText.setText("-");
                vltText.setText("-");

                //прячем прогресбар
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
        }
    }

    //установка текущих данных на экран
    private void setValues() {
        //проверяем что параметры тарифа не равны null
        if(tarifParams != null) {
            //заносим данные на экран
            tarifText.setText(tarifParams.getTarifName());
            balanceText.setText(String.format("%.2f", Double.valueOf(tarifParams.getBalance())) + " " + tarifParams.getCurrency());
        }

        if (isHosting)
            countryButton.setVisibility(View.GONE);
    }

    //действия после получения результата старта Активности
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Выбор страны
        if (requestCode == COUNTRY_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Connection.Account accountDefault = viewModel.getAccountDefault().getValue();
            //проверяем, что текущие параметры аккаунта не равны null
            if (account != null && accountDefault != null && countryList != null) {
                //ищем страны из возвращенного результата активности
                String country = data.getStringExtra("value");
                if (countryList != null) {
                    for (Country countryItem: countryList) {
                        if (countryItem.getCode().equalsIgnoreCase(country)) {
                            //если код страны в аккаунте совпадает с загруженным из настроек, то оставляем валюту из настроек
                            //иначе заносим валюту по умолчанию
                            account.setCountry(countryItem.getCode());
                            if (accountDefault.getCountry().equalsIgnoreCase(account.getCountry())) {
                                account.setVlt(accountDefault.getVlt());
                            } else {
                                account.setVlt(countryItem.getDefaultCurrency());
                            }
                            //заносим данные в обозреаемые объекты для обновления UI.
                            viewModel.getAccountInfo().setValue(account);
                            break;
                        }
                    }
                }
            }

        }
        //если пришел результат с активности выбора валюты
        if (requestCode == CURRENCY_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Connection.Account accountDefault = viewModel.getAccountDefault().getValue();
            //проверяем, что данные по аккаунту не равны null
            if (account != null && accountDefault != null && countryList != null) {
                //заносим код валюты в объект аккаунта
                String vlt = data.getStringExtra("value");
                account.setVlt(vlt);
                //заносим данные в обозреаемые объекты для обновления UI.
                viewModel.getAccountInfo().setValue(account);
            }
        }
    }
}
