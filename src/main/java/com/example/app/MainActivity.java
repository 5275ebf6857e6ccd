package com.example.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Блокируем ориентацию в альбомном режиме
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Полный экран
        // Скрываем навигационную панель и оставляем строку состояния видимой
        hideNavigationBar();

        // Добавляем слушатель для автоматического повторного скрытия навигационной панели
        View decorView = getWindow().getDecorView();
        // Any system UI visibility change re-applies the flags, so the navigation bar hides again
        // whenever it reappears.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> hideNavigationBar());

        adjustLayoutForSystemUI();
    }

    private void hideNavigationBar() {
        final View decorView = getWindow().getDecorView();
        // LAYOUT_STABLE with LAYOUT_HIDE_NAVIGATION keeps the content size fixed as the bar shows
        // and hides.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE      // Стабилизация layout
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // Layout под навигационной панелью
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // Скрыть навигационную панель
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // Позволяет временно отображать системный UI
        );
    }

    private void adjustLayoutForSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            // Устанавливаем отступ для статус-бара (системный UI сверху)
            int statusBarHeight = insets.getSystemWindowInsetTop();
            // Replaces any existing padding. Only the top inset is kept because the content is
            // laid out under the hidden navigation bar.
            v.setPadding(0, statusBarHeight, 0, 0);
            // Returned unconsumed so child views still get these insets.
            return insets;
        });
    }

    @Override
    public void onResume() {
        // The flags are re-applied on every return to the foreground.
        super.onResume();
        // Убедитесь, что строка состояния остаётся видимой, а навигационная панель скрыта
        hideNavigationBar();
    }
}
